/*
 * Activity for adding or editing one addressee. onCreate finds the views, loads all stored
 * addressees and an optional edit model from the launching Intent, then binds listeners and fills
 * the fields when editing. Save copies the fields into the model, validates them, rejects a
 * duplicate on insert, then updates or inserts through AddresseeDao; on success it sets RESULT_OK
 * and finishes. Delete first shows a confirmation dialog. Text, focus, key and delete listeners
 * are separate classes that receive this activity.
 */
package com.weltarex.bus.hn;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.weltarex.bus.hn.database.AddresseeDao;
import com.weltarex.bus.hn.model.Addressee;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;

import java.util.ArrayList;

/**
 * Adds or edits one addressee.
 */
public class AddresseeEditActivity extends BaseActivity {
	
	private Button saveButton;
	private LinearLayout backLayout;
	private LinearLayout deleteLayout;
	EditText  nameEdit,mobileEdit,zipcodeEdit,addressEdit;
	ImageButton nameClearButton,mobileClearButton,zipcodeClearButton,addressClearButton;
	
	/**
	 * Loaded once in onCreate and used only for the duplicate check on insert.
	 */
	private ArrayList<Addressee> addresseeList = new ArrayList<Addressee>();
	
	private AddresseeDao addresseeDao = new AddresseeDao();
	
	/**
	 * Null in add mode until saveAddressee creates a new instance.
	 */
	private Addressee editModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede findViews, which looks up views in this layout.
		setContentView(R.layout.activity_addressee_edit);
		
		findViews();
		
		loadAddressees();
		
		bindListeners();
	}

	private void findViews() {
		nameEdit=(EditText) findViewById(R.id.addressee_name);
		mobileEdit =(EditText) findViewById(R.id.addressee_mobile);
		zipcodeEdit=(EditText) findViewById(R.id.addressee_zipcode);
		addressEdit=(EditText) findViewById(R.id.addressee_add);
		
		nameClearButton=(ImageButton) findViewById(R.id.addressee_name_clear);
		mobileClearButton=(ImageButton) findViewById(R.id.addressee_mobile_clear);
		zipcodeClearButton=(ImageButton) findViewById(R.id.addressee_zipcode_clear);
		addressClearButton=(ImageButton) findViewById(R.id.addressee_add_clear);
		
		saveButton = (Button) findViewById(R.id.btn_save);
		backLayout = (LinearLayout) findViewById(R.id.ly_back);
		deleteLayout = (LinearLayout) findViewById(R.id.ly_delete);
	}
	
	private void loadAddressees() {
		addresseeList = addresseeDao.getAddressees();
		Intent intent = getIntent();
		// The launching Intent must carry extras, because bundle is used without a null check.
		Bundle bundle = intent.getExtras();
		Object object = bundle.get("editAddresseeModel");
		if(object != null){
			editModel = (Addressee)object;
		}

	}


	private void bindListeners() {
		backLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);

		nameClearButton.setOnClickListener(this);
		mobileClearButton.setOnClickListener(this);
		zipcodeClearButton.setOnClickListener(this);
		addressClearButton.setOnClickListener(this);
		
		addressEdit.addTextChangedListener(textWatcher);
		mobileEdit.addTextChangedListener(textWatcher);
		zipcodeEdit.addTextChangedListener(textWatcher);
		nameEdit.addTextChangedListener(textWatcher);
		
		addressEdit.setOnFocusChangeListener(focusChangeListener);
		mobileEdit.setOnFocusChangeListener(focusChangeListener);
		zipcodeEdit.setOnFocusChangeListener(focusChangeListener);
		nameEdit.setOnFocusChangeListener(focusChangeListener);

		// Only the address field gets the key listener.
		addressEdit.setOnKeyListener(keyListener);
		
		// Runs after loadAddressees, so editModel is already known here; without one this is add mode
		// and delete is hidden.
		if(editModel==null){
			deleteLayout.setVisibility(View.GONE);
		}else{
			deleteLayout.setVisibility(View.VISIBLE);
			nameEdit.setText(editModel.getName());
			mobileEdit.setText(editModel.getMobile());
			zipcodeEdit.setText(editModel.getZipCode());
			addressEdit.setText(editModel.getAddress());
		}
	}
	
	/**
	 * Treats the record as an update only when addresseeId > 0. Otherwise a fresh Addressee is
	 * created and inserted, so an edit model with addresseeId 0 or below is saved as new.
	 */
	final void saveAddressee(){
		boolean mark=false;
		if(editModel!=null&&editModel.getAddresseeId()>0){
			mark=true;
		}else{
			editModel = new Addressee();
		}
		editModel.setName(nameEdit.getText().toString());
		editModel.setMobile(mobileEdit.getText().toString());
		editModel.setZipCode(zipcodeEdit.getText().toString());
		editModel.setAddress(addressEdit.getText().toString());
		// Null means valid; otherwise this is the message of the first check that failed.
		String msg = validateAddressee(editModel);
		// Duplicate check runs only for inserts, and only after validation passes; it relies on
		// Addressee.equals.
		if(!mark&&CommonUtils.isBlank(msg)&&addresseeList.contains(editModel)){
			msg="不要维护收件人信息";
		}
		// With any message set, nothing is saved and the activity stays open to show it.
		if(CommonUtils.isBlank(msg)){
			boolean result = true;
			if(mark){
				if(!addresseeDao.updateAddressee(editModel)){
					result=false;
					msg="修改失败！";
				}
			}else{
				if(!addresseeDao.insertAddressee(editModel)){
					result = false;
					msg="新增失败！";
				}
			}
			if(result){
				setResult(RESULT_OK);
				// The success text replaces any earlier message; the toast still shows after
				// finish.
				msg="保存成功！";
				finish();
			}
		}
			
		// Shown on every path: validation error, duplicate, DAO failure or success.
		Toast.makeText(AddresseeEditActivity.this, msg, Toast.LENGTH_SHORT).show();
	}
	
	final void deleteAddressee(){
		String msg="删除失败";
		// With no edit model the delete fails and the failure text is shown.
		if (editModel!=null&&addresseeDao.deleteAddressee(editModel.getAddresseeId())) {
			msg="删除成功";
			setResult(RESULT_OK);
			finish();
		}
		Toast.makeText(AddresseeEditActivity.this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Checks in this order: name, mobile present, mobile format, zip present, zip of exactly 6
	 * characters, address; e.g. zip "1234" stops at the length check.
	 */
	private String validateAddressee(Addressee  addressee) {
		String msg="";
		if (CommonUtils.isBlank(addressee.getName())) {
			msg="请输入收件人姓名";
		}else 
		if (CommonUtils.isBlank(addressee.getMobile())) {
			msg="请输入手机号码";
		}else 
		if (!CommonUtils.isMobilePhone(addressee.getMobile())) {
			msg="请输入正确手机号码";
		}else 
		if (CommonUtils.isBlank(addressee.getZipCode())) {
			msg="请输入邮编编码";
		}else 
		if (addressee.getZipCode().length()!=6) {
			msg="请填写正确的邮编";
		}else 
		if (CommonUtils.isBlank(addressee.getAddress())) {
			msg="请输入详细地址";
		}else 
			msg=null;

		return msg;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_save:
			saveAddressee();
			break;
		case R.id.ly_delete:
			// Only the positive button has a listener; the cancel button just closes the dialog.
			BusAppUtils.showCancelDialog(this, "提示",
					"确认删除?", "确定", new AddresseeDeleteListener(this), "取消", null);
			break;
		case R.id.addressee_name_clear:nameEdit.setText("");
			break;
		case R.id.addressee_mobile_clear:mobileEdit.setText("");
			break;
		case R.id.addressee_zipcode_clear:zipcodeEdit.setText("");
			break;
		case R.id.addressee_add_clear:addressEdit.setText("");
			break;

		default:
			break;
		}
	}
 
	private DialogInterface.OnClickListener confirmDeleteListener = new AddresseeConfirmDeleteListener(this);
	
	/**
	 * 获得焦点
	 */
	View.OnFocusChangeListener  focusChangeListener=new AddresseeFocusListener(this);

	/**
	 * 隐藏右边的图标
	 */
	final void hideClearButtons(){
		// Hides all four clear buttons together, whichever field has focus.
		addressClearButton.setVisibility(View.GONE);
		mobileClearButton.setVisibility(View.GONE);
		nameClearButton.setVisibility(View.GONE);
		zipcodeClearButton.setVisibility(View.GONE);
	}

	private TextWatcher textWatcher=new AddresseeTextWatcher(this);

	/**
	 * 文本输入框监听事件
	 */
	View.OnKeyListener keyListener=new AddresseeEnterKeyListener(this);

}
