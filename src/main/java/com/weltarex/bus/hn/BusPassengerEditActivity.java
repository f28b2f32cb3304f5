/*
 * Lets the user add or edit one stored bus passenger, or a fetcher when the isPassenger extra is
 * false, then validates it and writes it through PassengerDao. onCreate binds the views, reads the
 * optional editPassenger, supportPassport and isPassenger extras, then fills the form. Without a
 * passenger extra, a new Passenger is made with adult ticket and ID card defaults. Ticket type,
 * document type, birth date and child height come back from picker screens through
 * onActivityResult, keyed by request code, and those choices decide which rows are visible.
 * savePassenger copies the form into the Passenger, validates it, rejects a duplicate document,
 * then updates or inserts and returns RESULT_OK.
 */
package com.weltarex.bus.hn;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltarex.bus.hn.bean.Passenger;
import com.weltarex.bus.hn.database.PassengerDao;
import com.weltarex.bus.hn.helper.IntentHelper;
import com.weltarex.bus.hn.model.ChannelType;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.util.IdCardValidator;

import java.util.ArrayList;
import java.util.Date;

/**汽车编辑乘客信息**/
public class BusPassengerEditActivity extends BaseActivity {

    private LinearLayout backLayout;
    private LinearLayout passengerTypeLayoutRow;
    private LinearLayout passportCodeLayout;
    private LinearLayout passengerBirthLayout;
    private RelativeLayout passengerTypeLayout;
    EditText passengerNameEdit;
    EditText passportCodeEdit;
    private TextView passengerTypeText;
    private TextView passportTypeText;
    private TextView passengerBirthText;
    private TextView titleText;
    private Button saveButton;
    private PassengerDao passengerDao = new PassengerDao();
    /**
     * Null until readIntentExtras supplies one or initViews creates a blank one. A seat number
     * above zero marks a record already stored, which savePassenger treats as an edit.
     */
    private Passenger passenger = null;
    ImageButton passengerNameClear;
    ImageButton passportCodeClear;
    /**
     * Document types passed on to the document type picker, taken as is from the supportPassport
     * extra, so it may be null.
     */
    private ArrayList<String> supportPassports;
    /**
     * Chooses between the passenger and fetcher titles, and defaults to true when the extra is
     * absent.
     */
    private boolean isPassenger = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_passenger_edit);

        // This only binds view fields, and it must run before initViews
        // registers listeners on them.
        findViews();
        // Must run before initViews, which branches on passenger and isPassenger.
        readIntentExtras();
        initViews();
    }

    /**初始化*/
    private void findViews() {
        backLayout = (LinearLayout) findViewById(R.id.ly_back);
        passengerTypeLayoutRow = (LinearLayout) findViewById(R.id.ly_pass_type);
        passengerTypeLayout = (RelativeLayout) findViewById(R.id.rl_passenger_type);
        passengerBirthLayout = (LinearLayout) findViewById(R.id.ly_passenger_birth);
        passportCodeLayout = (LinearLayout) findViewById(R.id.ly_passport_code);
        passengerTypeText=(TextView)findViewById(R.id.passenger_type);
        passengerNameEdit=(EditText)findViewById(R.id.passenger_name) ;
        passportCodeEdit=(EditText)findViewById(R.id.passport_code) ;
        passengerBirthText = (TextView) findViewById(R.id.passenger_birth);
        passportTypeText = (TextView) findViewById(R.id.passport_type);
        titleText = (TextView) findViewById(R.id.hear_title);
        passengerNameClear=(ImageButton)findViewById(R.id.passenger_name_clear) ;
        passportCodeClear=(ImageButton)findViewById(R.id.passport_code_clear);
        saveButton = (Button) findViewById(R.id.btn_save);
    }

    /**初始化视图*/
    private void initViews() {
        backLayout.setOnClickListener( this);
        passengerTypeLayout.setOnClickListener(this);
        passengerBirthText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        passengerBirthLayout.setOnClickListener(this);
        findViewById(R.id.rl_pass_type).setOnClickListener(this);
        findViewById(R.id.ly_delete).setOnClickListener(this);
        // Without an editPassenger extra the screen is in add mode: defaults are written straight
        // into the text views, and the delete row is hidden because there is no stored record to
        // delete.
        if (passenger == null) {
            this.passenger = new Passenger();
            this.passengerTypeText.setText("成人票");
            this.passportTypeText.setText("身份证");
            findViewById(R.id.ly_delete).setVisibility(View.GONE);
            if(isPassenger){
                titleText.setText(getApplication()
                        .getString(R.string.add_passenger));
            }else{
                titleText.setText(getApplication()
                        .getString(R.string.add_fetcher));
            }

        } else {
            if(isPassenger){
                titleText.setText(getApplication()
                        .getString(R.string.title_activity_passenger_edit));
            }else{
                titleText.setText(getApplication()
                        .getString(R.string.title_activity_fetcher_edit));
            }
            // A child ticket hides the document rows and shows only the birth date. For other
            // tickets the birth row shows only for non-ID-card documents, because for an ID card
            // validatePassenger takes the birth date from the number.
            if (passenger.getTicketType().equals("儿童票")){
                passengerBirthLayout.setVisibility(View.VISIBLE);
                passengerTypeLayoutRow.setVisibility(View.GONE);
                passportCodeLayout.setVisibility(View.GONE);
            }else {
                passengerTypeLayoutRow.setVisibility(View.VISIBLE);
                passportCodeLayout.setVisibility(View.VISIBLE);
                passengerBirthLayout.setVisibility(View.GONE);
                passportTypeText.setText(passenger.getIdNumber());
                passportCodeEdit.setText(passenger.getIdCode());
                if (passenger.getIdNumber().equals("身份证")){
                    passengerBirthLayout.setVisibility(View.GONE);
                }else {
                    passengerBirthLayout.setVisibility(View.VISIBLE);
                }
            }
            passengerTypeText.setText(passenger.getTicketType());
            // Fields are mapped as the save path writes them: the name is kept in phone, the birth
            // date in decodedIdNumber, the document type in idNumber and the child height in
            // email.
            passengerNameEdit.setText(passenger.getPhone());
            passengerBirthText.setText(passenger.getDecodedIdNumber());
            childHeight = passenger.getEmail();
        }
        //乘客姓名输入框清除按钮监听
        passengerNameClear.setOnClickListener(this);
        //证件号码输入框清除按钮监听
        passportCodeClear.setOnClickListener(this);
        //姓名输入框内容监听
        passengerNameEdit.addTextChangedListener(textWatcher);
        //证件号码输入框内容监听
        passportCodeEdit.addTextChangedListener(textWatcher);
        //乘客信息输入框焦点监听
        passengerNameEdit.setOnFocusChangeListener(focusListener);
        passportCodeEdit.setOnFocusChangeListener(focusListener);
    }

    /**读取实体*/
    private void readIntentExtras() {
        // When present, the editPassenger extra is cast to Passenger and switches the screen into
        // edit mode.
        Object intentObj = getIntent().getExtras().get("editPassenger");
        if (intentObj != null) {
            this.passenger = (Passenger) intentObj;
        }
        this.supportPassports = getIntent().getStringArrayListExtra("supportPassport");

        this.isPassenger = getIntent().getBooleanExtra("isPassenger", true);
    }

    /**点击事件*/
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ly_back:
                this.finish();
                break;
            case R.id.ly_delete:
                // Deletion waits for the dialog's confirm button; the cancel button gets no
                // listener.
                BusAppUtils.showCancelDialog(this, "提示","确认删除该乘客？", "确定",new BusPassengerEditCancelListener(this), "取消",null);
                break;
            case R.id.btn_save :
                savePassenger();
                break;
            case R.id.passenger_name_clear://点击清除乘客姓名输入框内容
                passengerNameEdit.setText("");
                break;
            case R.id.passport_code_clear://点击清除证件号码输入框内容
                passportCodeEdit.setText("");
                break;
            case R.id.ly_passenger_birth://出生日期
            case R.id.passenger_birth:
                showBirthDatePicker();
                break;
            case R.id.rl_pass_type://证件类型
                showPassportTypePicker();
                break;
            case R.id.rl_passenger_type://乘客类型
                // Passes the current ticket type text and request code 6, so the chosen type comes
                // back through onActivityResult.
                IntentHelper.openDocumentTypePicker(this, getResources().getStringArray(R.array.buy_type_array),
                        passengerTypeText.getText().toString(), getResources().getString(R.string.buy_type), 6, null);
                break;

        }
    }

    /**保存乘客信息*/
    private void savePassenger() {
        boolean isEditPass = false;
        boolean isSavePassSuccess = false;
        String resultMsg = null;
        // Edit versus add is decided by seat number, not by whether the intent carried a
        // passenger. A passenger with seat number 0 or less is replaced by a fresh object and
        // inserted.
        if (passenger != null && passenger.getSeatNumber() > 0) {
            isEditPass = true;
        } else {
            this.passenger = new Passenger();
        }
        this.passenger.setName(ChannelType.weltarex.name());
        this.passenger.setTicketType(passengerTypeText.getText().toString());
        this.passenger.setPhone(passengerNameEdit.getText().toString());
        this.passenger.setDecodedIdNumber(passengerBirthText.getText().toString());
        this.passenger.setIdNumber(passportTypeText.getText().toString());
        // Upper-casing makes a trailing lowercase x on an ID card number match the same record as
        // X, both here and in the duplicate lookup below.
        this.passenger.setIdCode(passportCodeEdit.getText().toString().toUpperCase());
        this.passenger.setEmail(childHeight);
        resultMsg = validatePassenger(this.passenger);
        if (CommonUtils.isBlank(resultMsg)) {
            // Checks for a duplicate on document type plus upper-cased code within the same
            // channel. When editing, a match with the same seat number is the record itself and is
            // allowed; any other match is rejected.
            Passenger existPass = passengerDao.findByPassport(
                    passportTypeText.getText().toString(), passportCodeEdit.getText().toString().toUpperCase(),
                    ChannelType.weltarex.name());
            if (isEditPass) {
                if (existPass != null
                        && existPass.getSeatNumber() != this.passenger
                        .getSeatNumber()) {
                    resultMsg = "不要维护相同的证件类型和证件号";
                }
            } else {
                if (existPass != null) {
                    resultMsg = "不要维护相同的证件类型和证件号";
                }
            }
        }
        if (CommonUtils.isBlank(resultMsg)) {
            if (isEditPass) {
                boolean isEditSuccess = passengerDao.updatePassenger(passenger);
                if (!isEditSuccess) {
                    resultMsg = "修改失败！";
                } else {
                    isSavePassSuccess = true;
                }
            } else {
                boolean isAddSuccess = passengerDao.addPassenger(passenger);
                if (isAddSuccess) {
                    isSavePassSuccess = true;
                    // Reloads the inserted passenger from the DAO, so the Passenger returned under
                    // passengerModel is the stored copy. Edits return only RESULT_OK, with no
                    // data.
                    passenger=passengerDao.findPassenger(passenger);
                } else {
                    resultMsg = "新增失败！";
                }
            }
            if (isSavePassSuccess) {
                if(isEditPass){
                    setResult(RESULT_OK);
                }else{
                    Intent intent=new Intent();
                    intent.putExtra("passengerModel",this.passenger);
                    setResult(RESULT_OK, intent);
                }

                resultMsg = "保存成功！";
                this.finish();
            }
        }
        // Runs on every path, so a failed check, a failed write or a success each shows its
        // message.
        Toast.makeText(this, resultMsg, Toast.LENGTH_SHORT).show();

    }

    /**删除乘客*/
    final void deletePassenger() {
        // Deletes by seat number. The failure message stays unless the DAO reports success, which
        // also finishes with RESULT_OK.
        String resultMsg = "删除失败";
        if (this.passenger != null) {
            boolean isDelOK = passengerDao.deletePassenger(passenger.getSeatNumber());
            if (isDelOK) {
                resultMsg = "删除成功";
                setResult(RESULT_OK);
                this.finish();
            }
        }
        Toast.makeText(this, resultMsg, Toast.LENGTH_SHORT).show();
    }

    /**验证乘客信息*/
    private String validatePassenger(Passenger passenger) {
        // Returns the message of the first rule that fails, or null when all pass; savePassenger
        // treats null or blank as valid. Checks run in order, so a missing name is reported before
        // a bad document number.
        String resultInfo = null;
        IdCardValidator idCardValidator = new IdCardValidator();
        if (CommonUtils.isBlank(passenger.getTicketType())) {
            resultInfo = "请选择乘客类型";
        }else if (passenger.getTicketType().equals("儿童票")) {
            if (CommonUtils.isBlank(passenger.getPhone())) {
                resultInfo = "请输入乘客姓名";
            } else if (!CommonUtils.isValidPassengerName(passenger)) {
                // The name message depends on document type: ID card holders are asked for a
                // Chinese name.
                if (passenger.getIdNumber().equals("身份证")) {
                    resultInfo = "请输入正确的中文姓名";
                } else {
                    resultInfo = "请输入正确的姓名";
                }
            } else if (CommonUtils.isBlank(passenger.getDecodedIdNumber())) {
                resultInfo = "请选择出生年月";
            } else if (CommonUtils.isBlank(passenger.getEmail())) {
                resultInfo = "请选择儿童身高";
            }
        } else {
            if (CommonUtils.isBlank(passenger.getPhone())) {
                resultInfo = "请输入乘客姓名";
            } else if (!CommonUtils.isValidPassengerName(passenger)) {
                if (passenger.getIdNumber().equals("身份证")) {
                    resultInfo = "请输入正确的中文姓名";
                } else {
                    resultInfo = "请输入正确的姓名";
                }
            } else if (CommonUtils.isBlank(passenger.getIdNumber())) {
                resultInfo = "请选择证件类型";
            } else if (CommonUtils.isBlank(passenger.getIdCode())) {
                resultInfo = "请输入证件号码";
            } else if (passenger.getIdNumber().equals("身份证")
                    && (!isIdNumberDigits(passenger.getIdCode()) || !idCardValidator
                    .isValid(passenger.getIdCode()))) {
                resultInfo = "请填写正确的证件号码！";
            } else if (passenger.getIdNumber().equals("护照")
                    && !CommonUtils.isValidUsername(passenger.getIdCode())) {
                resultInfo = "请填写正确的证件号码！";
            } else if (passenger.getIdNumber().equals("台湾通行证")
                    && !CommonUtils.isValidDateCompact(passenger.getIdCode())) {
                resultInfo = "请填写正确的证件号码！";
            } else if (passenger.getIdNumber().equals("港澳通行证")
                    && !CommonUtils.isValidOrderNo(passenger.getIdCode())) {
                resultInfo = "请填写正确的证件号码！";
            } else {
                // As a side effect, a valid ID card overwrites the birth field and the passenger's
                // birth date with the date read from the number. For other documents, the birth
                // date must therefore have been picked by hand to pass the next check.
                if (passenger.getIdNumber().equals("身份证")) {
                    passengerBirthText.setText(CommonUtils.formatIdCardBirthday(passenger.getIdCode()));
                    passenger.setDecodedIdNumber(passengerBirthText.getText().toString());
                }
                if (CommonUtils.isBlank(passenger.getDecodedIdNumber())) {
                    resultInfo = "请选择出生年月";
                }
            }

        }
        return resultInfo;
    }

    public boolean isIdNumberDigits(String idNumber) {
        // An 18-character number has only its first 17 characters checked, which leaves the last
        // one free for a check character such as X. Any other length must be all digits: 15 digits
        // passes, 17 digits plus X passes, and 12345X, six characters long, fails.
        return CommonUtils.isDigits(idNumber.length() == 18 ? idNumber.substring(0, 17) : idNumber);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored for every request code.
        if (data != null) {
            switch (requestCode) {
                // The date picker returns a date string, which is copied straight into the birth
                // field.
                case IntentHelper.REQUEST_DATE:
                    if (resultCode == RESULT_OK) {
                        String tmpDate = data.getStringExtra("date");
                        passengerBirthText.setText(tmpDate);
                    }
                    break;
                // Request code 5 is the document type picker. Choosing anything but an ID card
                // shows the birth date row, since only an ID card number yields the birth date.
                case 5:
                    if (resultCode == RESULT_OK) {
                        String passportType = data.getStringExtra("type");
                        passportTypeText.setText(passportType);
                        if (!passportType.equals("身份证")) {
                            passengerBirthLayout.setVisibility(View.VISIBLE);
                        } else {
                            passengerBirthLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Request code 6 is the ticket type; a child ticket asks for the height next.
                case 6:
                    if (resultCode == RESULT_OK) {
                        String ticketType = data.getStringExtra("type");
                        passengerTypeText.setText(ticketType);
                        if (ticketType.equals("儿童票")) {
                            passengerBirthLayout.setVisibility(View.VISIBLE);
                            passengerTypeLayoutRow.setVisibility(View.GONE);
                            passportCodeLayout.setVisibility(View.GONE);
                            // Chains straight into the height picker with request code 7, passing
                            // the current childHeight.
                            IntentHelper.openDocumentTypePicker(this, getResources().getStringArray(R.array.passenger_height_array),
                                    childHeight, getResources().getString(R.string.select_height), 7, null);
                        } else {
                            passengerTypeLayoutRow.setVisibility(View.VISIBLE);
                            passportCodeLayout.setVisibility(View.VISIBLE);
                            // When the ticket is not for a child, the birth row again follows the
                            // document type.
                            passengerBirthLayout.setVisibility(passportTypeText.getText().toString().equals("身份证") ? View.GONE : View.VISIBLE);
                        }
                    }
                    break;
                case 7:
                    if (resultCode == RESULT_OK) {
                        // Kept only in the field; it reaches the passenger's email when
                        // savePassenger runs.
                        childHeight = data.getStringExtra("type");
                    }
                    break;
            }
        }
    }

    /** 儿童身高 */
    private String childHeight;

    /**
     * Both listeners are built during field initialisation with this activity, before onCreate
     * runs; initViews attaches them to the two edit boxes.
     */
    View.OnFocusChangeListener focusListener=new BusPassengerEditFocusListener(this);
    /**文本框内容监听*/
    private TextWatcher textWatcher = new BusPassengerEditTextWatcher(this);

    private void showPassportTypePicker() {
        String[] resource = this.getResources().getStringArray(R.array.bus_document_type);
        String pageTitle = getResources().getString(R.string.document_type);
        // Request code 5 sends the chosen type back to onActivityResult, and the supportPassport
        // list from the intent is passed along.
        IntentHelper.openDocumentTypePicker(this, resource, passportTypeText.getText().toString(), pageTitle, 5,supportPassports);
    }

    /**出生年月*/
    private void showBirthDatePicker() {
        // Preloads the picker with the date already shown; an empty field passes null.
        String dataString = passengerBirthText.getText().toString();
        Date date = null;
        if (dataString != null && !dataString.equals("")) {
            date = CommonUtils.parseDate(dataString).getTime();
        }
        IntentHelper.openDatePicker(this, date);
    }
}
