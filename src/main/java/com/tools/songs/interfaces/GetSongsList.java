/*
 * Fetches song lists over HTTP GET and turns each JSON array reply into a List of Song. Every
 * method builds a query URL from its own parameters, logs the raw body, and maps the keys id,
 * name, audio, time, theme and size of each array element onto the matching Song setters, skipping
 * absent keys. Each call first assigns a fresh ArrayList to the shared list field and returns that
 * field, so the result is never null: a null body gives an empty list, and an exception stops
 * parsing but keeps the songs already added.
 */
package com.tools.songs.interfaces;

import com.tools.songs.bean.Song;
import com.tools.songs.utils.HttpGetUtil;
import com.tools.songs.utils.LogCat;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSongsList {
	/**
	 * Reassigned at the start of every call; a later call on the same instance replaces the field
	 * but leaves lists already returned unchanged.
	 */
	private List<Song> list = null;

	/**
	 * 获取歌曲列表-json
	 * 
	 * @param page
	 *            当前页
	 * @param limit
	 *            每页条数
	 * @return List<Song>
	 */
	public List<Song> getNewJsonData(int page, int limit) {
		try {
			list = new ArrayList<Song>();
			// page and limit are appended unchecked; e.g. page 2, limit 20 gives a query ending in
			// page=2&limit=20.
			String url = "http://songs-api.example/api/mh/getlingsheng.php?page="
					+ page + "&limit=" + limit;
			String json = HttpGetUtil.get(url);
			// LogCat.log receives the whole reply body, so large responses are logged in full.
			LogCat.log("getNewJsonData：" + json);
			if (json != null) {
				// The body must be a JSON array; an object or malformed text throws JSONException,
				// which the catch below turns into an empty list.
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Song song = new Song();
					if (jsonObject != null) {
						if (jsonObject.has("id")) {
							// id arrives as a string and is parsed to int; a non-numeric id throws
							// NumberFormatException, ending the loop with earlier songs kept and
							// this one dropped.
							song.setSong_id(Integer
									.parseInt(jsonObject.getString("id")));
						}
						if (jsonObject.has("name")) {
							song.setSong_name(jsonObject.getString("name"));
						}
						if (jsonObject.has("audio")) {
							song.setSong_url(jsonObject.getString("audio"));
						}
						if (jsonObject.has("time")) {
							song.setSong_length(jsonObject.getString("time"));
						}
						if (jsonObject.has("theme")) {
							song.setSong_fenlei(jsonObject.getString("theme"));
						}
						if (jsonObject.has("size")) {
							song.setSong_size(jsonObject.getString("size"));
						}
					}
					// An element lacking every expected key still adds a Song on which no setter
					// was called.
					list.add(song);
				}
			}
		} catch (Exception e) {
			// Errors are printed and swallowed; the caller receives the list as built up to the
			// failure.
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取精选歌曲-json
	 */
	public List<Song> getBoutiqueJsonData(int page, int limit) {
		try {
			list = new ArrayList<Song>();
			// Same paging and parsing as getNewJsonData; only the endpoint differs.
			String url = "http://songs-api.example/api/mh/getRingBoutique.php?page="
					+ page + "&limit=" + limit;
			String json = HttpGetUtil.get(url);
			LogCat.log("getBoutiqueJsonData：" + json);
			if (json != null) {
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Song song = new Song();
					if (jsonObject != null) {
						if (jsonObject.has("id")) {
							song.setSong_id(Integer
									.parseInt(jsonObject.getString("id")));
						}
						if (jsonObject.has("name")) {
							song.setSong_name(jsonObject.getString("name"));
						}
						if (jsonObject.has("audio")) {
							song.setSong_url(jsonObject.getString("audio"));
						}
						if (jsonObject.has("time")) {
							song.setSong_length(jsonObject.getString("time"));
						}
						if (jsonObject.has("theme")) {
							song.setSong_fenlei(jsonObject.getString("theme"));
						}
						if (jsonObject.has("size")) {
							song.setSong_size(jsonObject.getString("size"));
						}
					}
					list.add(song);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取排行歌曲-json
	 */
	public List<Song> getRankingJsonData(int page, int limit) {
		try {
			list = new ArrayList<Song>();
			// Same paging and parsing as getNewJsonData; only the endpoint differs.
			String url = "http://songs-api.example/api/mh/getRingRanking.php?page="
					+ page + "&limit=" + limit;
			String json = HttpGetUtil.get(url);
			LogCat.log("getRankingJsonData：" + json);
			if (json != null) {
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Song song = new Song();
					if (jsonObject != null) {
						if (jsonObject.has("id")) {
							song.setSong_id(Integer
									.parseInt(jsonObject.getString("id")));
						}
						if (jsonObject.has("name")) {
							song.setSong_name(jsonObject.getString("name"));
						}
						if (jsonObject.has("audio")) {
							song.setSong_url(jsonObject.getString("audio"));
						}
						if (jsonObject.has("time")) {
							song.setSong_length(jsonObject.getString("time"));
						}
						if (jsonObject.has("theme")) {
							song.setSong_fenlei(jsonObject.getString("theme"));
						}
						if (jsonObject.has("size")) {
							song.setSong_size(jsonObject.getString("size"));
						}
					}
					list.add(song);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取分类歌曲-json 
	 * 
	 * @param id 分类id
	 */
	public List<Song> getJsonDataById(int page, int limit,int id) {
		try {
			list = new ArrayList<Song>();
			String url = "http://songs-api.example/api/mh/getclassificationlingsheng.php?page="
					+ page + "&limit=" + limit+"&id="+id;
			String json = HttpGetUtil.get(url);
			LogCat.log("getJsonDataById-json：" + json);
			if (json != null) {
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Song song = new Song();
					if (jsonObject != null) {
						if (jsonObject.has("id")) {
							song.setSong_id(Integer
									.parseInt(jsonObject.getString("id")));
						}
						if (jsonObject.has("name")) {
							song.setSong_name(jsonObject.getString("name"));
						}
						if (jsonObject.has("audio")) {
							song.setSong_url(jsonObject.getString("audio"));
						}
						if (jsonObject.has("time")) {
							song.setSong_length(jsonObject.getString("time"));
						}
						if (jsonObject.has("theme")) {
							song.setSong_fenlei(jsonObject.getString("theme"));
						}
						if (jsonObject.has("size")) {
							song.setSong_size(jsonObject.getString("size"));
						}
					}
					list.add(song);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取热搜歌曲-json 
	 */
	public List<Song> getHotJsonData() {
		try {
			list = new ArrayList<Song>();
			// Takes no paging parameters, so the reply size is whatever the server sends.
			String url = "http://songs-api.example/api/mh/getHot.php";
			String json = HttpGetUtil.get(url);
			LogCat.log("getHotJsonData-json：" + json);
			if (json != null) {
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Song song = new Song();
					if (jsonObject != null) {
						if (jsonObject.has("id")) {
							song.setSong_id(Integer
									.parseInt(jsonObject.getString("id")));
						}
						if (jsonObject.has("name")) {
							song.setSong_name(jsonObject.getString("name"));
						}
						if (jsonObject.has("audio")) {
							song.setSong_url(jsonObject.getString("audio"));
						}
						if (jsonObject.has("time")) {
							song.setSong_length(jsonObject.getString("time"));
						}
						if (jsonObject.has("theme")) {
							song.setSong_fenlei(jsonObject.getString("theme"));
						}
						if (jsonObject.has("size")) {
							song.setSong_size(jsonObject.getString("size"));
						}
					}
					list.add(song);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取搜索相关歌曲-json 
	 * 
	 * @param content 搜索词
	 */
	public List<Song> getJsonDataByContent(int page, int limit,String content) {
		try {
			list = new ArrayList<Song>();
			String url = "http://songs-api.example/api/mh/getSearchLingSheng.php?key="
					+ URLEncoder.encode(content,"utf-8") +"&page=" + page + "&limit=" + limit;
			String json = HttpGetUtil.get(url);
			LogCat.log("getJsonDataByContent-json：" + json);
			if (json != null) {
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Song song = new Song();
					if (jsonObject != null) {
						if (jsonObject.has("id")) {
							song.setSong_id(Integer
									.parseInt(jsonObject.getString("id")));
						}
						if (jsonObject.has("name")) {
							song.setSong_name(jsonObject.getString("name"));
						}
						if (jsonObject.has("audio")) {
							song.setSong_url(jsonObject.getString("audio"));
						}
						if (jsonObject.has("time")) {
							song.setSong_length(jsonObject.getString("time"));
						}
						if (jsonObject.has("theme")) {
							song.setSong_fenlei(jsonObject.getString("theme"));
						}
						if (jsonObject.has("size")) {
							song.setSong_size(jsonObject.getString("size"));
						}
					}
					list.add(song);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
