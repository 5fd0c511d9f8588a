/*
 * Shows completion-acceptance records as rows in a list. Each row has an avatar built from the
 * creator name, the time, the user name and the result text, an optional three-column photo grid,
 * and a title and icon chosen from type and examinestatus. The owner fills the adapter through
 * upDate, which copies the records and stores a status string before telling RecyclerView to
 * redraw. onBindViewHolder reads both values. The line above a row depends on the previous record,
 * and the lower part of the last row depends on the stored status, so the list and status must be
 * set together.
 */
package com.pelvitra.SmartSite.CompletionAcceptancePack.View.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseAdapter.PhotoAndVideoAdapter;
import com.pelvitra.SmartSite.CompletionAcceptancePack.View.Pojo.CompletionAcceptanceMorePojo;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The records are held in recordlist, which starts empty, so getItemCount is zero until upDate is
 * called. context supplies both the layout inflater and the resources used for the photo cell
 * size.
 */
public class CompletionAcceptanceRecordAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    BaseActivity context;
    List<CompletionAcceptanceMorePojo.RecordBean> recordlist;

    public CompletionAcceptanceRecordAdapter(BaseActivity context) {
        this.context = context;
        this.recordlist = new ArrayList<>();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_completion_acceptance_more_record, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        TextView titleTv = (TextView) holder.getView(R.id.title_tv);
        TextView timeTv = (TextView) holder.getView(R.id.time_tv);
        TextView nameTv = (TextView) holder.getView(R.id.name_tv);
        TextView liablePositionTV = (TextView) holder.getView(R.id.liable_position_tv);
        TextView avatarTv = (TextView) holder.getView(R.id.avatar_tv);
        TextView messageTV = (TextView) holder.getView(R.id.message_tv);
        RecyclerView photoRv = (RecyclerView) holder.getView(R.id.photo_rv);
        ImageView statusIv = (ImageView) holder.getView(R.id.status_iv);
        View messageModeView = (View) holder.getView(R.id.message_mode);
        View lineView = (View) holder.getView(R.id.line_view);

        // Avatar shows the last two characters of the creator's name
        String nameString = recordlist.get(position).getCreatename();
        // Names of one or two characters are shown whole. A longer name such as "ABCDE" (length 5)
        // goes through substring(3, 5) and gives "DE". Null or empty names go straight to
        // getNotNullString unchanged.
        if (!MyTextUtils.isEmpty(nameString)) {
            if (nameString.length() > 2) {
                nameString = nameString.substring(nameString.length() - 2, nameString.length());
            }
        }
        avatarTv.setText(MyTextUtils.getNotNullString(nameString));

        timeTv.setText(MyTextUtils.getNotNullString(recordlist.get(position).getCreatetime()));
        nameTv.setText(MyTextUtils.getNotNullString(recordlist.get(position).getUsername()));
        messageTV.setText(MyTextUtils.getNotNullString(recordlist.get(position).getResult()));

        // The grid appears only for a non-null, non-empty imglist. Otherwise the RecyclerView is
        // set to GONE, so it takes no space in the row.
        if (recordlist.get(position).getImglist()!=null&& recordlist.get(position).getImglist().size() > 0) {
            // Each image's filepath, passed through getNotNullString, becomes one entry in the
            // same order. The second list given to PhotoAndVideoAdapter is always empty here.
            List<String> photoList = new ArrayList<>();
            for (int i = 0; i < recordlist.get(position).getImglist().size(); i++) {
                photoList.add(MyTextUtils.getNotNullString(recordlist.get(position).getImglist().get(i).getFilepath()));
            }

            // A new layout manager and adapter are set on every bind, because the holder may have
            // been recycled from a record with different photos. There are three cells per row,
            // and each cell is square, with its side taken from the dp_55 dimension converted to
            // pixels.
            photoRv.setLayoutManager(new GridLayoutManager(context, 3));
            int size = (int) context.getResources().getDimension(R.dimen.dp_55);
            PhotoAndVideoAdapter photoAndVideoAdapter = new PhotoAndVideoAdapter(context, photoList, new ArrayList<>(), size, size).setLoadImage(R.mipmap.icon_mini_loading);
            photoRv.setAdapter(photoAndVideoAdapter);

            photoRv.setVisibility(View.VISIBLE);
        } else {
            photoRv.setVisibility(View.GONE);
        }


        // The line above a row is plain white for the first row. It is also white when the
        // previous record has both type "2" and examinestatus "2". Every other row gets the
        // left_line_white_bg drawable. For example, at position 3 the check reads record 2.
        if (position == 0) {
            lineView.setBackgroundColor(0xffffffff);
        } else {
            if (("2".equals(recordlist.get(position - 1).getType())) && "2".equals( recordlist.get(position - 1).getExaminestatus())) {
                lineView.setBackgroundColor(0xffffffff);
            } else {
                lineView.setBackgroundResource(R.drawable.left_line_white_bg);
            }
        }
        // status comes from the most recent upDate call. When status is "3", the last row's lower
        // part is plain white whatever its own record holds. In all other cases, a row whose
        // examinestatus is "2" is white and the rest get the line drawable.
        if (("3".equals(status)) && (position == getItemCount() - 1)) {
            messageModeView.setBackgroundColor(0xffffffff);
        } else {
            if ("2".equals(recordlist.get(position).getExaminestatus())) {
                messageModeView.setBackgroundColor(0xffffffff);
            } else {
                messageModeView.setBackgroundResource(R.drawable.left_line_white_bg);
            }
        }


        // Records whose type is not "1" are treated as review outcomes. Only examinestatus "1"
        // counts as passed, so null or any other value, "2" included, shows the not-passed title
        // and the error icon.
        if ("1".equals(recordlist.get(position).getType())) {//整改结果
            titleTv.setText("整改结果");
            statusIv.setImageResource(R.mipmap.icon_rectification_record_surcess);
        } else {
            if ("1".equals( recordlist.get(position).getExaminestatus())) {
                titleTv.setText("审核结果（已通过）");
                statusIv.setImageResource(R.mipmap.icon_rectification_record_surcess);
            } else {
                titleTv.setText("审核结果（未通过）");
                statusIv.setImageResource(R.mipmap.icon_rectification_record_error);
            }
        }

    }

    @Override
    public int getItemCount() {
        return (recordlist == null) ? 0 : recordlist.size();
    }


    String status;

    /**
     * The given records are copied into a new list, so later changes to the caller's list do not
     * reach the adapter until the next upDate. The argument must not be null, because addAll would
     * throw. The whole list is redrawn because each row's styling depends on its neighbour and on
     * status.
     */
    public void upDate(List<CompletionAcceptanceMorePojo.RecordBean> recordlist, String status) {
        this.recordlist = new ArrayList<>();
        this.recordlist.addAll(recordlist);
        this.status = status;
        notifyDataSetChanged();
    }
}
