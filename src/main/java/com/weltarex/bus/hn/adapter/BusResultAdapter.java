/*
 * Adapter that renders bus search results as list rows, one per BusModel, and greys out and
 * disables rows whose bookable value is 0. getView inflates bus_result_item once per row and
 * caches its TrainItemViewHolder in the view tag. It then copies those view references into a
 * BusResultItemViews and binds times, station badges, day offset, ticket badge, text colours,
 * price and bus type. Rows are recycled, so the steps that reset visibility and text on every call
 * keep a previous model's state from showing. The list is kept by reference, so changes to it show
 * up on the next getCount and getView.
 */
package com.weltarex.bus.hn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weltarex.bus.hn.ARKApplication;
import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.model.BusModel;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.widget.BusResultItemViews;
import com.weltarex.bus.hn.widget.TrainItemViewHolder;

import java.util.ArrayList;

public class BusResultAdapter extends BaseAdapter {
    /**
     * Backing list held by reference; getCount, getItem and isEnabled index straight into it, so
     * positions must be within its size.
     */
    private ArrayList<BusModel> models;
    private LayoutInflater inflater;
    /**
     * Used in getView to resolve dimensions, convert dp to pixels and build styled station names.
     */
    private Context context;
    private int mode;
    public String keyword;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


    public BusResultAdapter(){

    }

    /**
     * This constructor sets up the inflater and context that getView relies on to inflate and
     * style rows.
     */
    public BusResultAdapter(Context mContext, ArrayList<BusModel> models){
        this.models = models;
        this.inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = mContext;
    }

    /**
     * Swaps the backing list; the next getCount, getItem and getView calls read the new one.
     */
    public void setModels(ArrayList<BusModel> models){
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Bookable 1 enables the row and 0 disables it so it can't be clicked; any other value,
        // e.g. 2, falls back to BaseAdapter's default, which enables it.
        int bookable = models.get(position).getBookable();
        if (bookable == 1) return true;
        if (bookable == 0) return false;
        return super.isEnabled(position);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BusModel model = (BusModel) getItem(position);
        // A new wrapper on each call; it only gathers references to the cached row views.
        BusResultItemViews holder = new BusResultItemViews();
        TrainItemViewHolder trainItemViewHolder;
        // The first use of a row inflates the layout and stores its view holder in the tag;
        // recycled rows take the stored holder back instead.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bus_result_item, null);
            trainItemViewHolder = new TrainItemViewHolder(convertView);
            convertView.setTag(trainItemViewHolder);
        } else {
            trainItemViewHolder = (TrainItemViewHolder) convertView.getTag();
        }
        holder.fromTime = trainItemViewHolder.getFromTime();
        holder.toTime = trainItemViewHolder.getToTime();
        holder.fromStation = trainItemViewHolder.getFromStation();
        holder.toStation = trainItemViewHolder.getToStation();

        holder.price = trainItemViewHolder.getPrice();
        holder.seatName = trainItemViewHolder.getSeatName();
        holder.leftTicket = trainItemViewHolder.getLeftTicket();
        holder.fromTarg = trainItemViewHolder.getFromTarg();
        holder.toTarg = trainItemViewHolder.getToTarg();
        holder.days = trainItemViewHolder.getDaysText();
        int fromFlag = model.getFromShowFlag();
        int bookable = model.getBookable();
        // Start-station badge: flags 1, 2, 3 pick one icon in colour or grey by bookable, and 0
        // hides it. It is shown first, so a recycled row hidden for flag 0 shows it again.
        holder.fromTarg.setVisibility(View.VISIBLE);
        if(fromFlag == 1) {
            if(bookable == 1)
                holder.fromTarg.setBackgroundResource(R.drawable.ico_shifa);
            else if(bookable == 0)
                holder.fromTarg.setBackgroundResource(R.drawable.ico_shifa_gray);
        }else if(fromFlag == 2) {
            if(bookable == 1)
                holder.fromTarg.setBackgroundResource(R.drawable.ico_zhongdian);
            else if(bookable == 0)
                holder.fromTarg.setBackgroundResource(R.drawable.ico_zhongdian_gray);
        }else if(fromFlag == 3) {
            if(bookable == 1)
                holder.fromTarg.setBackgroundResource(R.drawable.ico_guolu);
            else if(bookable == 0)
                holder.fromTarg.setBackgroundResource(R.drawable.ico_guolu_gray);
        }else if(fromFlag == 0) {
            holder.fromTarg.setVisibility(View.INVISIBLE);
        }

        int toFlag = model.getToShowFlag();
        // End-station badge, same rules as the start badge.
        holder.toTarg.setVisibility(View.VISIBLE);
        if(toFlag == 1) {
            if(bookable == 1)
                holder.toTarg.setBackgroundResource(R.drawable.ico_shifa);
            else if(bookable == 0)
                holder.toTarg.setBackgroundResource(R.drawable.ico_shifa_gray);
        }else if(toFlag == 2) {
            if(bookable == 1)
                holder.toTarg.setBackgroundResource(R.drawable.ico_zhongdian);
            else if(bookable == 0)
                holder.toTarg.setBackgroundResource(R.drawable.ico_zhongdian_gray);
        }else if(toFlag == 3) {
            if(bookable == 1)
                holder.toTarg.setBackgroundResource(R.drawable.ico_guolu);
            else if(bookable == 0)
                holder.toTarg.setBackgroundResource(R.drawable.ico_guolu_gray);
        }else if(toFlag == 0) {
            holder.toTarg.setVisibility(View.INVISIBLE);
        }

        String fromStationName = model.getFromStationName();
        String toStationName = model.getToStationName();
        holder.fromTime.setText(model.getFromTime());
        holder.toTime.setText(model.getToTime());
        // A positive arrival-day offset is shown with a plus sign, e.g. getToDays 1 gives "+1";
        // otherwise the text is cleared so a recycled row drops an old offset.
        if (model.getToDays() > 0) {
            holder.days.setText("+" + model.getToDays());
        } else {
            holder.days.setText("");
        }

        // Station names are turned into styled text by CommonUtils.fromHtml with the adapter's
        // context before being set.
        CharSequence styledFromStation = CommonUtils.fromHtml(fromStationName, context);
        holder.fromStation.setText(styledFromStation);
        CharSequence styledToStation = CommonUtils.fromHtml(toStationName, context);
        holder.toStation.setText(styledToStation);
        holder.leftTicket.setText(model.getShowTicketInfo());

        // Ticket-info badge: style 0 is a grey background with white text, 1 a white background in
        // the header-bar colour, 2 the bg_four_coner_yuyue background with an orange-red hex
        // colour, 3 a white background with red text. Each style adds the same 5 dp side padding
        // converted to pixels, set after the background because a new background drawable can
        // bring its own padding.
        if (model.getShowTicketStyle() == 0) {
            holder.leftTicket.setBackgroundResource(R.drawable.gray_four_corner_bg2);
            holder.leftTicket.setPadding(CommonUtils.dpToPx(context, 5.0f), 0, CommonUtils.dpToPx(context, 5.0f), 0);
            holder.leftTicket.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.white));
        } else if (model.getShowTicketStyle() == 1) {
            holder.leftTicket.setBackgroundResource(R.drawable.white_four_corner_bg);
            holder.leftTicket.setPadding(CommonUtils.dpToPx(context, 5.0f), 0, CommonUtils.dpToPx(context, 5.0f), 0);
            holder.leftTicket.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.header_bar_bg));
        } else if (model.getShowTicketStyle() == 2) {
            holder.leftTicket.setBackgroundResource(R.drawable.bg_four_coner_yuyue);
            holder.leftTicket.setPadding(CommonUtils.dpToPx(context, 5.0f), 0, CommonUtils.dpToPx(context, 5.0f), 0);
            holder.leftTicket.setTextColor(Color.parseColor("#ed683b"));
        } else if (model.getShowTicketStyle() == 3) {
            holder.leftTicket.setBackgroundResource(R.drawable.white_four_corner_bg);
            holder.leftTicket.setPadding(CommonUtils.dpToPx(context, 5.0f), 0, CommonUtils.dpToPx(context, 5.0f), 0);
            holder.leftTicket.setTextColor(Color.RED);
        }

        // Bookable 1 paints the row's texts deep grey and 0 paints them light grey, matching the
        // enabled or disabled state from isEnabled.
        if(bookable == 1){
            holder.fromTime.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.txt_deep_gray_color));
            holder.toTime.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.txt_deep_gray_color));
            holder.days.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.txt_deep_gray_color));
            holder.fromStation.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.txt_deep_gray_color));
            holder.toStation.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.txt_deep_gray_color));
            holder.seatName.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.txt_deep_gray_color));
        }
        else if(bookable == 0){
            holder.fromTime.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.txt_gray_color));
            holder.toTime.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.txt_gray_color));
            holder.days.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.txt_gray_color));
            holder.fromStation.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.txt_gray_color));
            holder.toStation.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.txt_gray_color));
            holder.seatName.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.txt_gray_color));
        }
        // The yen sign is wrapped in two small tags so it renders smaller than the amount, e.g.
        // full price 45 shows as a reduced ￥ followed by a full-size 45.
        String priceHtml = "<small><small>￥</small></small>"+model.getFullPrice();
        holder.price.setText(Html.fromHtml(priceHtml));
        // The bus type is trimmed so leading or trailing spaces from the model don't shift the
        // seat label.
        holder.seatName.setText(model.getBusType().trim());

        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        float textSize = context.getResources().getDimension(R.dimen.text_size_big);
        holder.fromTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        holder.fromTime.setTypeface(Typeface.DEFAULT_BOLD);

        // These colours come after the block above, so for fromTime they replace the deep or light
        // grey set there; the price gets its colour only here.
        if (bookable == 1) {
            holder.fromTime.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.header_bar_bg));
            holder.price.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.organe));
        } else if (bookable == 0) {
            holder.fromTime.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.txt_gray_color));
            holder.price.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.txt_gray_color));
        }
        return convertView;
    }
}
