/*
 * Shows contact rows under sticky headers, grouped by the first letter of each person's name. The
 * constructor builds two parallel lists with the same index per row: abc holds the upper-cased
 * result of RxDataTool.getPYFirstLetter on getYhxm, and phoneModel holds the row itself. Binding
 * shows getYhxm with getLxfs and getDzjc with getYhjb, and loads the avatar with a placeholder.
 * Taps and long presses reach the listener along with the row's abc entry. Header ids and titles
 * come from the first character of that entry, and blank entries are grouped under id 0.
 */
package com.example.thecloudmanagement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eowise.recyclerview.stickyheaders.StickyHeadersAdapter;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.model.PhoneModel;
import com.vondear.rxtools.RxDataTool;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapterWithHeader extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * One letter entry per row; its size is the item count.
     */
    private List<String> abc = new ArrayList<>();
    private List<PhoneModel.Rows> phoneModel = new ArrayList<>();
    private Context mContext;
    /**
     * A single options object shared by every bind; the placeholder is set on it again before each
     * load.
     */
    RequestOptions options = new RequestOptions();
    private OnItemClickListener listener;

    public RecyclerViewAdapterWithHeader(Context context, PhoneModel phoneOm) {
        this.mContext = context;
        // Holds the last header bound by onBindHeaderViewHolder and is overwritten on each header
        // bind.
        myHeaderViewHolder = null;
        for (int i = 0; i < phoneOm.getRows().size(); i++) {
            abc.add(RxDataTool.upperFirstLetter(RxDataTool.getPYFirstLetter(phoneOm.getRows().get(i).getYhxm())));
            phoneModel.add(phoneOm.getRows().get(i));
        }
        this.setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;

        // Three spaces separate the two values on each line.
        viewHolder.tv_name_phone.setText(phoneModel.get(position).getYhxm() + "   " + phoneModel.get(position).getLxfs());
        viewHolder.tv_shop_qx.setText(phoneModel.get(position).getDzjc() + "   " + phoneModel.get(position).getYhjb());
        options.placeholder(R.mipmap.img_user_moren);
        Glide.with(mContext)
                .load(phoneModel.get(position).getWx_headimage())
                .apply(options)
                .into(viewHolder.img_icon);
        // Both listeners use the position captured at bind time and pass the row's abc entry, not
        // the row itself.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, abc.get(position));
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(position, abc.get(position));
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire when the finger lifts.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return abc.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    MyHeaderViewHolder myHeaderViewHolder;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_header, viewGroup, false);
        return new MyHeaderViewHolder(itemView);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        myHeaderViewHolder = (MyHeaderViewHolder) viewholder;
        // A blank letter clears the title, so a recycled header does not keep the text it
        // showed before.
        if (!abc.get(position).trim().equals("")) {
            // Only the first character of the entry is shown.
            myHeaderViewHolder.title.setText(abc.get(position).toString().subSequence(0, 1));
        } else {
            myHeaderViewHolder.title.setText("");
        }
    }

    @Override
    public long getHeaderId(int position) {
        // A one-character String hashes to its char code, so "A" gives 65 and "B" gives 66, and
        // rows with the same first character share a header. The blank check runs first, so
        // subSequence(0, 1) only sees entries with at least one character.
        return abc.get(position).trim().equals("") ? 0 : abc.get(position).subSequence(0, 1).hashCode();
    }

    public static class MyHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public MyHeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.id_tv_head_item);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name_phone, tv_shop_qx;
        public ImageView img_icon;

        public MyViewHolder(View view) {
            super(view);
            tv_name_phone = (TextView) view.findViewById(R.id.tv_name_phone);
            tv_shop_qx = (TextView) view.findViewById(R.id.tv_shop_qx);
            img_icon = (ImageView) view.findViewById(R.id.img_icon);
        }
    }

    //点击事件接口
    public interface OnItemClickListener {
        void onItemClick(int position, Object data);

        void onItemLongClick(int position, Object data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A bubble sort on a local array: each round carries the largest remaining value to the end,
     * so round i stops its inner loop at length - i - 1.
     */
    public static void main(String args[]) {
        int[] arr = {97, 98, 99, 100, 103, 102};
        for (int i = 0; i < arr.length; i++) {// 比较的轮数
            for (int j = 0; j < arr.length - i - 1; j++) {
                // In the given array only 103 and 102 are out of order; in the first round, j = 4
                // swaps them to give 97, 98, 99, 100, 102, 103, and later rounds swap nothing.
                if (arr[j] > arr[j + 1]) {// 如果前面一个数大于后面一个数时，交换元素，小的交换到前面
                    int temp = arr[j + 1];
                    arr[j + 1] = arr[j];
                    arr[j] = temp;
                }
            }
        }
    }
}
