/*
 * Shows a list of music rows under sticky section headers and plays the row the user taps. The
 * constructor builds two parallel lists with the same index per row: one map holds the row's
 * bg_type, used for headers and click callbacks, and the other holds the whole row for binding.
 * Tapping a row selects it, rebinds every row so only that one shows the start icon and the
 * ll_select area, and replaces any running Player with a new one for the row's URL. Tapping
 * ll_select passes that row's header map to the registered listener, and closePlayer stops the
 * last player started.
 */
package com.example.thecloudmanagement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eowise.recyclerview.stickyheaders.StickyHeadersAdapter;
import com.example.thecloudmanagement.R;
import com.example.thecloudmanagement.model.MusicModel;
import com.example.thecloudmanagement.utils.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicViewAdapterWithHeader extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeadersAdapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * One map per row, holding the row's bg_type under key "name"; its size is the item count, and
     * its values drive header ids and titles.
     */
    private List<Map<String, Object>> mapList = new ArrayList<>();
    /**
     * Parallel to mapList by index; each map holds the whole row under key "name".
     */
    private List<Map<String, MusicModel.Rows>> music = new ArrayList<>();
    /**
     * -1 matches no position, so no row starts selected.
     */
    private int selPosition = -1;//被选中的position;

    private OnItemClickListener listener;

    /**
     * The player started by the latest row tap; it stays null until a row is tapped.
     */
    private Player mPlayer;

    public MusicViewAdapterWithHeader(Context context, MusicModel musicOm) {
        this.mContext = context;
        for (int i = 0; i < musicOm.getRows().size(); i++) {
            Map<String, Object> maps = new HashMap<>();
            maps.put("name", musicOm.getRows().get(i).getBg_type());
            mapList.add(maps);
            Map<String, MusicModel.Rows> mus = new HashMap<>();
            mus.put("name", musicOm.getRows().get(i));
            music.add(mus);
        }
        // Ids are plain positions (see getItemId), so each index keeps one id.
        this.setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // Both branches set the icon and the visibility, so a recycled holder never keeps another
        // row's selected look.
        if (selPosition == position) {
            viewHolder.img_start_end.setImageResource(R.mipmap.img_music_start);
            viewHolder.ll_select.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img_start_end.setImageResource(R.mipmap.img_music_end);
            viewHolder.ll_select.setVisibility(View.GONE);
        }
        viewHolder.tv_music.setText(music.get(position).get("name").getBg_name().toString());
        viewHolder.tv_name.setText(music.get(position).get("name").getBg_author().toString());
        viewHolder.tv_length.setText(music.get(position).get("name").getBg_date().toString());
        Glide.with(mContext)
                .load(music.get(position).get("name").getBg_headimage())
                .into(viewHolder.img_icon);
        // Both listeners use the position captured when this holder was bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setItemSel rebinds all rows, which also clears the look of the row that was
                // selected before.
                setItemSel(position);
                if (mPlayer != null) {
                    // The old player is stopped before it is replaced, so only the newest track
                    // keeps playing.
                    mPlayer.stop();
                }
                mPlayer = new Player();
                mPlayer.playUrl((music.get(position).get("name").getBg_url()));
            }
        });
        viewHolder.ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, mapList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mapList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //item 点击选择
    public void setItemSel(int pos) {
        this.selPosition = pos;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_header, viewGroup, false);
        return new MyHeaderViewHolder(itemView);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        MyHeaderViewHolder headerViewHolder = (MyHeaderViewHolder) viewholder;
        headerViewHolder.title.setText(mapList.get(position).get("name").toString());
    }

    @Override
    public long getHeaderId(int position) {

        // Rows with equal bg_type strings get equal ids, so adjacent rows of one type share a
        // single header.
        return mapList.get(position).get("name").toString().hashCode();
    }

    public static class MyHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public MyHeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.id_tv_head_item);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_music, tv_name, tv_length;
        private ImageView img_icon, img_start_end;
        private LinearLayout ll_select;

        public MyViewHolder(View view) {
            super(view);
            tv_music = (TextView) view.findViewById(R.id.tv_music);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_length = (TextView) view.findViewById(R.id.tv_length);
            img_icon = (ImageView) view.findViewById(R.id.img_icon);
            ll_select = (LinearLayout) view.findViewById(R.id.ll_select);
            img_start_end = (ImageView) view.findViewById(R.id.img_start_end);
        }
    }

    //点击事件接口
    public interface OnItemClickListener {
        void onItemClick(int position, Object data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing if no row was ever tapped; mPlayer is not cleared, so a later tap stops it
     * again before replacing it.
     */
    public void closePlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

}
