/*
 * A popup menu, anchored to a view, offers three actions for one song: share a link to it, open a
 * dialog that makes it the call, alarm or SMS sound through AppTools.setMyRing, or add it to
 * favourites in the "Song" KJDB database. Each action checks for a null song first and shows a
 * toast instead. Build it with a constructor, then call show with the anchor view.
 */
package com.tools.songs.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.tools.songs.R;
import com.tools.songs.bean.Song;
import com.tools.songs.constants.Constants;
import com.tools.songs.utils.AppTools;
import com.tools.songs.utils.ToastShow;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJDB;

public class SongsMenu extends PopupWindow{
	/**
	 * Subtracted from the anchor width to get the horizontal offset in show.
	 */
	protected final int LIST_PADDING = 20;  
	private Rect mRect = new Rect(); 
	private final int[] mLocation = new int[2]; 
	private int mScreenWidth;  
    private int mScreenHeight;
	private Button share, setting, shoucang;
	private Context mContext; 
	/**
	 * Gravity passed to showAtLocation; the offsets in show count from this edge.
	 */
	private int popupGravity = Gravity.BOTTOM;  
	/**
	 * Holds the last favourite lookup for the current song.
	 */
	private List<Song> list;
	private KJDB db;
	private Song song;
	
	public SongsMenu(Context context,Song song){
		this(context, song, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	}
	/** 
	 * 自定义的PopupWindow 
	 * @param context 
	 * @param song 
	 * @param width 
	 * @param height 
	 */  	
	public SongsMenu(final Context context,final Song song,int width,int height) { 
		super();
		this.song=song;
		mContext = context;
		list=new ArrayList<Song>();
		db=KJDB.create(context, "Song");
		setFocusable(true);  
        setTouchable(true);  
        setOutsideTouchable(true);
        mScreenWidth = Constants.getScreenWidth(mContext);  
        mScreenHeight = Constants.getScreenHeight(mContext); 
        
        setWidth(width);  
        setHeight(height);
        // On older platform versions a PopupWindow dismisses on outside touch or back only when it
        // has a background, so an empty drawable is set.
        setBackgroundDrawable(new BitmapDrawable());
        // 导入布局  
        View view = LayoutInflater.from(mContext).inflate(R.layout.popwindow_menu,  
                null);  
        // 设置弹出窗口内容  
        setContentView(view);
        
        share = (Button) view  
                .findViewById(R.id.btn_pop_share);  
        share.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (song!=null) {
					// 分享歌曲
					AppTools.shareText(context, "http://m.songs-share.example/index.php/Index/detail/id/"+song.getSong_id()+".html");
				}else {
					ToastShow.shortMessage(context, "无当前播放歌曲");
				}
				dismiss();
			}
        });
        
        setting = (Button) view  
                .findViewById(R.id.btn_pop_setting);  
        setting.setOnClickListener(new View.OnClickListener(){  
			@Override
			public void onClick(View v) {
				// The popup closes before the ring dialog opens.
				dismiss();
				if (song==null) {
					ToastShow.shortMessage(context, "无当前播放歌曲");
				}else {
					new SettingSongsDialog(mContext).builder().setLaidianButton(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Each type string matches a branch in AppTools.settingMyRing.
									AppTools.setMyRing(mContext, song.getSong_url(),
											"laidian");
								}
							}).setNaozhongButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AppTools.setMyRing(mContext, song.getSong_url(),
									"naozhong");
						}
					}).setDuanxinButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AppTools.setMyRing(mContext, song.getSong_url(),
									"duanxin");
						}
					}).setCancelButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).show();
				}
			}
        });
        
        shoucang = (Button) view  
                .findViewById(R.id.btn_pop_shoucang);  
        shoucang.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (song != null) {
					// Saves only when no row has this song_id, so repeated taps add no duplicates;
					// the popup stays open when there is no song.
					list = db.findAllByWhere(Song.class, "song_id="
							+ song.getSong_id());
					if (list.size() == 0) {
						db.save(song);
						ToastShow.shortMessage(context, "收藏成功");
					} else {
						ToastShow.shortMessage(context, "已存在收藏列表");
					}
					dismiss();
				} else {
					ToastShow.shortMessage(context, "无当前播放歌曲");
				}
			}
        });
        
        initUI();
	}
		  
	private void initUI(){  
          
    } 
	
	/** 
     * 显示弹出列表 
     */  
	public void show(View v){  
		// Example: an anchor 100 wide and 40 high gives x offset 100 − 20 = 80 and y offset 45;
		// the extra 30 pixels in the rect change only its height, which show does not read.
		v.getLocationOnScreen(mLocation);  
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + v.getWidth(),  
                mLocation[1] + v.getHeight() + 30);  
          
        showAtLocation(v, popupGravity, (mRect.width()-LIST_PADDING), v.getHeight() + 5);  
    }  
	
}
