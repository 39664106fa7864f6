/*
 * Renders a list of songs as rows, each showing a 1-based number, a name cut to 16 characters and
 * a length formatted as clock time. The row whose index equals selectedPosition is highlighted.
 * The constructor keeps the caller's list by reference, so edits to that list show up after the
 * caller notifies the adapter. Row views are reused through a ViewHolder stored as each view's
 * tag.
 */
package com.tools.songs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.songs.R;
import com.tools.songs.bean.Song;
import com.tools.songs.utils.LogCat;

import java.util.List;

public class SongsListAdapter extends BaseAdapter {
    /**
     * Both are assigned as passed, so list is the caller's own list and not a copy.
     */
    private Context myCon;
    private List<Song> list;

    public SongsListAdapter(Context con, List<Song> songs) {

        this.myCon = con;
        this.list = songs;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The value -1 matches no row, because getView compares it only against non-negative
     * positions. It stays -1 until setSelectedPosition is called.
     */
    private int selectedPosition = -1;// 选中的位置
    private boolean isFirstClick = false;

    private boolean isSecondClick = false;
    private int size = 0;

    /**
     * Stores and logs the index only. The caller must notify the adapter for the highlight to
     * move.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        LogCat.log("selectedPosition:" + selectedPosition);
    }

    /**
     * Reassigned on every getView call, either to a new holder for a freshly inflated row or to
     * the holder read back from a recycled row's tag.
     */
    private ViewHolder viewHolder = null;

    public static class ViewHolder {
        LinearLayout listItem;
        TextView songsName;
        TextView songsLength;
        TextView songsId;
        Button songsSyn;
        Button setting;
        Button share;
        Button shoucang;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to reuse, so a row is inflated and its views
        // are looked up once and cached in the tag.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(myCon).inflate(R.layout.fragment_notice_list_item, null);

            viewHolder.listItem = (LinearLayout) convertView
                    .findViewById(R.id.layout_notice_list_item);

            viewHolder.songsName = (TextView) convertView.findViewById(R.id.tv_songslist_songname);
            viewHolder.songsLength = (TextView) convertView.findViewById(R.id.tv_songslist_length);
            viewHolder.songsId = (TextView) convertView.findViewById(R.id.tv_songslist_item_id);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (list != null && list.size() > 0) {
            // Each branch sets the background, so a recycled view never keeps another row's
            // colour.
            if (selectedPosition == position) {
                viewHolder.listItem.setBackgroundColor(Color.rgb(86, 171, 228));
            } else {
                // Transparent clears a highlight left on a recycled row.
                viewHolder.listItem.setBackgroundColor(Color.TRANSPARENT);
            }
            viewHolder.songsId.setText(position + 1 + "");

            String songName = list.get(position).getSong_name();

            // A 20-character name shows its first 16 characters followed by "...", while a name of
            // 16 characters or fewer is shown whole.
            if (songName.length() > 16) {
                viewHolder.songsName.setText(songName.substring(0, 16) + "...");
            } else {
                viewHolder.songsName.setText(songName);
            }
            // The stored length is parsed as an integer count of seconds. A value that is not a
            // plain integer makes parseInt throw NumberFormatException.
            viewHolder.songsLength.setText(toTime(Integer.parseInt(list.get(position).getSong_length())));

        }


        return convertView;

    }

    /**
     * 歌曲时间
     */
    private String toTime(int time) {

        // Hours appear only when nonzero. For example, 3725 gives minute 62, hour 1 and second 5,
        // then minute becomes 2, so the result is "1:02:05"; 125 gives "02:05".
        int minute = time / 60;
        int hour = minute / 60;
        int second = time % 60;
        minute %= 60;
        return hour > 0 ? String.format("%d:%02d:%02d", hour, minute, second) : String.format("%02d:%02d", minute, second);
    }


}
