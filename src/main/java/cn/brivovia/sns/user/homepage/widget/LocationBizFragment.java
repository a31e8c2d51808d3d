/*
 * Lets the user set a profile province and city, either by tapping the detected location or by
 * picking from a province list and then a city list. Province and city data live in provinces and
 * cityMap (province id to its cities), which the static setters can replace, and an AreaLoadTask
 * is started on its own thread when the view is built. LocationHelper reports through
 * onLocationResult, which matches the reported names against that data and sets locationResolved
 * and locationFailed; refreshViews turns those flags and inCityMode into visibility. Each
 * completed pick goes through sendUpdateRequest, whose success callback stores the address as the
 * result bundle and pops the fragment.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserAddressInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.LoadingView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.AreaDataHolder;
import unnamed.AreaLoadTask;
import unnamed.CityInfo;
import unnamed.CityItemClickListener;
import unnamed.SpinningDialog;
import unnamed.Logger;
import unnamed.LocationHandler;
import unnamed.LocationHelper;
import unnamed.StatManager;
import unnamed.ToastUtil;
import unnamed.BackPressListener;
import unnamed.UiHelper;

/**
 * pick city location
 */
public class LocationBizFragment extends BrivoviaBizFragment implements View.OnClickListener, AdapterView.OnItemClickListener, LocationHelper.LocationCallback {

	/**
	 * header bar
	 */
	private SubToolBar toolBar;
	
	/**
	 * 地理位置布局
	 */
	private View locationContainer;

	/**
	 * 省列表视图
	 */
	private ListView provinceListView;

	/**
	 * 市列表视图
	 */
	private ListView cityListView;

	/**
	 * 省名字的View
	 */
	private TextView provinceText;

	/**
	 * 城市名的View
	 */
	private TextView cityText;

	/**
	 * 定位失败时，需要重新刷新定位时显示
	 */
	private TextView reloadText;

	/**
	 * 定位成功前显示
	 */
	private LoadingView loadingView;

	/**
	 * 位置数据管理实例
	 */
	private AreaDataHolder dataManager;

	/**
	 * 位置布局
	 */
	private LinearLayout locationLayout;

	/**
	 * 市列表的适配器
	 */
	private CityAdapter cityListAdapter;

	/**
	 * 省列表的适配器
	 */
	private CityAdapter provinceListAdapter;

	/**
	 * 保存省信息的列表
	 */
	private List<CityInfo> provinces = new ArrayList<CityInfo>();

	/**
	 * 保存市信息的集合.<br>
	 * 
	 * 键：省ID，值：该省的市列表
	 */
	private HashMap<String, List<CityInfo>> cityMap = new HashMap<String, List<CityInfo>>();

	/**
	 * 全省全市标题的分割线
	 */
	private TextView allCityTitleDivider;

	/**
	 * 当前区域
	 */
	private String currentArea;

	/**
	 * 当前市列表
	 */
	private List<CityInfo> currentList;

	/**
	 * Progress dialog built in onCreateView; sendUpdateRequest shows it and its result callback
	 * dismisses it, but only while the fragment is still added.
	 */
	SpinningDialog loadingHandle;

	/**
	 * 是否显示市
	 */
	boolean inCityMode = false;

	/**
	 * 是否定位失败
	 */
	boolean locationFailed = false;

	/**
	 * 是否已得到定位结果
	 */
	boolean locationResolved = false;

	/**
	 * 暂停时定位尚未完成，恢复时需要重新定位
	 */
	private boolean resumeLookup = false;

	/**
	 * 用户基本信息
	 */
	private UserInfo userInfo = new UserInfo();

	/**
	 * 包括省市ID、省市信息
	 */
	private UserAddressInfo addressInfo = new UserAddressInfo();

	/**
	 * 处理消息的句柄
	 */
	private Handler handler;

	/**
	 * 地理位置帮助实例
	 */
	private LocationHelper locator;

	/**
	 * 根据点击动作设置地理信息
	 */
	@Override
	public void onClick(View v) {
		// Only the location row (ll_location) reacts, with three outcomes chosen by the lookup
		// flags.
		switch (v.getId()) {
		case R.id.ll_location: {
			// 重新定位
			if (locationFailed && locationResolved) {
				locationResolved = false;
				refreshViews();
				locationFailed = false;
				locator.addCallback(this);
				locator.requestLocation(LocationHelper.timeoutMillis);
			}
			// 使用定位结果
			else if (locationResolved) {
				// The displayed names are matched against the loaded data again, so the ids saved
				// come from provinces and cityMap, not from the raw location text.
				String provinceStr = provinceText.getText().toString();
				String cityStr = cityText.getText().toString();
				String provinceTxt = "";
				String cityTxt = "";

				// 根据省名字查找
				CityInfo cityInfo1 = findAreaByName(provinceStr);

				// 根据市名字查找
				CityInfo cityInfo2 = findCityByName(cityInfo1, cityStr);

				// If the province text matches nothing, no address is saved or sent; the stat
				// event below still fires, with an empty label.
				if (cityInfo1 != null) {
					provinceStr = cityInfo1.cityName;
					provinceTxt = cityInfo1.cityName;
					// 定位到省
					addressInfo.province = provinceStr;
					// Integer.valueOf requires the id to be decimal text; any other id throws
					// NumberFormatException here.
					addressInfo.provinceId = Integer.valueOf(cityInfo1.id);

					if (cityInfo2 != null) {
						// 定位到市
						cityStr = cityInfo2.cityName;
						cityTxt = cityInfo2.cityName;
						addressInfo.city = cityStr;
						addressInfo.cityId = Integer.valueOf(cityInfo2.id);
					} else {
						// 只定位到省
						addressInfo.city = "";
						addressInfo.cityId = 0;
					}
					// The result bundle is set right away and again by sendUpdateRequest once the
					// server reports success.
					returnAddress(addressInfo);
					sendUpdateRequest();
				}

				StatManager.getInstance().recordEvent("btn_currentarea", "bjzl_jbzl", provinceTxt+cityTxt);

			} else {
				// No result yet: the toast appears only when the last lookup has not failed.
				if (!locationFailed) {
					ToastUtil.showToast(R.string.txt_location_loading);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 根据名字查找已有的地市
	 * 
	 * @param name
	 * @return
	 */
	private CityInfo findAreaByName(String name) {
		// Matching is by substring in either direction and the first hit wins, e.g. a reported
		// name "Xyz Province" matches a stored "Xyz" because it contains it. An empty name returns
		// null, and entries with empty names, such as a blank placeholder, are skipped.
		if(!TextUtils.isEmpty(name)){
			for(CityInfo area : provinces){
				String areaName = area.cityName;
				if(!TextUtils.isEmpty(areaName) && ((name.contains(areaName)) || areaName.contains(name))){
					return area;
				}
				// Each province's own cities are searched before moving on to the next province,
				// so a matching city can be returned here ahead of a later province with a
				// matching name.
				List<CityInfo> areas = cityMap.get(area.id);
				if(areas != null && areas.size() > 0){
					for(CityInfo area2 : areas){
						String areaName2 = area2.cityName;
						if(!TextUtils.isEmpty(areaName2) && ((name.contains(areaName2)) || areaName2.contains(name))){
							return area2;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * 根据名字查找市，只在给定省的市列表中查找；省为空时查找全部市
	 */
	private CityInfo findCityByName(CityInfo province, String name) {
		if (!TextUtils.isEmpty(name)) {
			for (CityInfo area : provinces) {
				// With a province given, only the list stored under that province's id is
				// searched; if no entry in provinces has that id, nothing is found and null is
				// returned.
				if (province != null && !province.id.equals(area.id)) {
					continue;
				}
				List<CityInfo> areas = cityMap.get(area.id);
				if (areas != null) {
					for (CityInfo area2 : areas) {
						String areaName2 = area2.cityName;
						if (!TextUtils.isEmpty(areaName2) && (name.contains(areaName2) || areaName2.contains(name))) {
							return area2;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * 加载指定省份的市列表
	 * 
	 * @param areaIndex
	 * @return
	 */
	private List<CityInfo> loadCities(int areaIndex) {
		AreaDataHolder manager = dataManager;
		HashMap<String, List<CityInfo>> data = cityMap;
		// areaIndex is looked up in dataManager.ids, so callers must pass a position that indexes
		// that list; onItemClick and CityAdapter.getView pass list row positions.
		String provinceId = manager.ids.get(areaIndex);
		// dataManager.store and session are cleared and refilled on every call; a province with no
		// entry in cityMap yields the emptied store.
		if(manager.session.size() > 0){
			manager.session.clear();
		}
		if(manager.store.size() > 0){
			manager.store.clear();
		}
		
		List<CityInfo> result = new ArrayList<CityInfo>();
		List<CityInfo> cities = data.get(provinceId);
		
		if(cities != null){
			for (int i = 0; i < cities.size(); i++) {
				manager.store.add(cities.get(i));
				manager.session.add(cities.get(i).id);
			}
		}
		// The result is dataManager.store itself, not a copy: the city adapter holds this same
		// list after onItemClick, and every later call, including those CityAdapter.getView makes
		// while drawing province rows, clears and refills it.
		result = manager.store;

		return result;
	}

	/**
	 * 地理位置数据转换
	 */
	public static final class AreaParser {

		/**
		 * Ids are appended on every parse and never cleared, in JSON key order rather than sorted
		 * order.
		 */
		public ArrayList<String> provinceIds = new ArrayList<String>();

		public ArrayList<String> cityIds = new ArrayList<String>();

		/**
		 * Expects an object whose member provinceLabel maps province ids to names. For
		 * {"p":{"11":"A","2":"B"}} with label "p" the result is blank (0), B (2), A (11), since
		 * sortById compares ids as numbers. Invalid JSON or a missing label ends in the swallowed
		 * JSONException and an empty list.
		 */
		public final List<CityInfo> parseProvinces(String provinceStr, String provinceLabel) {
			List<CityInfo> result = new ArrayList<CityInfo>();
			try {
				JSONObject object = new JSONObject(provinceStr);
				JSONObject oProvinces = (JSONObject) object.get(provinceLabel);
				Iterator<?> iterator = oProvinces.keys();
				// 第一项：空名称，id 为 0
				CityInfo cityInfo = new CityInfo();
				// The placeholder has id 0, so the numeric sort keeps it first when the other ids
				// are positive; onItemClick treats provinceId 0 as a pick with no cities.
				cityInfo.cityName = "";
				cityInfo.id = "0";
				result.add(cityInfo);

				while (iterator.hasNext()) {
					String json_Key = iterator.next().toString();
					cityInfo = new CityInfo();
					cityInfo.cityName = oProvinces.optString(json_Key);
					cityInfo.id = json_Key;
					provinceIds.add(json_Key);
					result.add(cityInfo);
				}
				result = sortById(result);
			} catch (JSONException e) {
			}
			return result;
		}

		/**
		 * 排序
		 * 
		 * @param list
		 * @return
		 */
		private static List<CityInfo> sortById(List<CityInfo> list) {
			// In-place exchange sort, O(n²), ascending by the integer value of id; the same list
			// is returned. An id that is not decimal text throws NumberFormatException, which the
			// parsers do not catch.
			for (int i = 0; i < list.size(); i++) {
				for (int j = i; j < list.size(); j++) {
					if (Integer.valueOf(list.get(i).id) > Integer.valueOf(list.get(j).id)) {
						CityInfo temp = list.get(i);
						list.set(i, list.get(j));
						list.set(j, temp);
					}
				}
			}
			return list;
		}

		/**
		 * 在返回市时，不包括全市
		 * 
		 * @param cityStr
		 * @param provinceLabel
		 * @return
		 */
		public final HashMap<String, List<CityInfo>> parseCities(String cityStr, String provinceLabel) {
			// Expects provinceLabel to map each province id to an array of [name, id] pairs, e.g.
			// "10":[["X","1002"],["Y","1001"]] becomes key "10" with Y then X after sorting.
			// Unlike parseProvinces, no blank entry is added. Invalid JSON or a missing label
			// returns an empty map.
			HashMap<String, List<CityInfo>> map = new HashMap<String, List<CityInfo>>();
			try {
				JSONObject object = new JSONObject(cityStr);
				JSONObject oCity = (JSONObject) object.get(provinceLabel);
				Iterator<?> iterator1 = oCity.keys();
				// 省
				while (iterator1.hasNext()) {
					String json_key = iterator1.next().toString();
					ArrayList<CityInfo> list1 = new ArrayList<CityInfo>();
					JSONArray jsonArray = oCity.optJSONArray(json_key);
					// 市
					for (int i = 0; i < jsonArray.length(); i++) {
						CityInfo cityInfo = new CityInfo();
						cityInfo.cityName = jsonArray.optJSONArray(i).optString(0);
						cityInfo.id = jsonArray.optJSONArray(i).optString(1);
						// cityIds, like provinceIds, collects ids in input order across all calls.
						cityIds.add(jsonArray.optJSONArray(i).optString(1));
						list1.add(cityInfo);
					}
					map.put(json_key, sortById(list1));
				}
			} catch (JSONException e) {
			}
			return map;
		}
	}

	/**
	 * Province row tapped: a province without cities, or the id-0 placeholder, is submitted at
	 * once; otherwise its city list is shown.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads from provinceListAdapter, the adapter attached to provinceListView, so position indexes
		// the province list.
		CityInfo temp = provinceListAdapter.getCity(position);
		addressInfo.province = temp.cityName;
		addressInfo.provinceId = Integer.valueOf(temp.id);
		List<CityInfo> cities = loadCities(position);
		// 无下级区域(区县)
		if (cities == null || cities.size() <= 0 || addressInfo.provinceId == 0) {
			// An empty province name gets its own extra stat event before the update is sent.
			if(TextUtils.isEmpty(addressInfo.province)){
				StatManager.getInstance().recordEvent("btn_areainvisible", "bjzl_jbzl", "");
			}
			StatManager.getInstance().recordEventFull("btn_manuallyarea", "bjzl_jbzl", currentArea, addressInfo.province+addressInfo.city);
			sendUpdateRequest();
		} else {
			// Switches to city mode.
			inCityMode = true;
			// The city adapter is created on the first pick and then reused, with only its items
			// swapped before notifyDataSetChanged.
			if (cityListAdapter == null) {
				cityListAdapter = new CityAdapter(getActivity(), cities);
				cityListView.setAdapter(cityListAdapter);
			} else {
				cityListAdapter.items = cities;
			}
			cityListAdapter.notifyDataSetChanged();
			refreshViews();
		}
	}

	/**
	 * 适配器
	 */
	public final class CityAdapter extends BaseAdapter {

		/**
		 * One adapter class serves both lists; it is an inner class because getView reads the
		 * fragment's inCityMode and calls its loadCities.
		 */
		List<CityInfo> items = new ArrayList<CityInfo>();

		private Context context;

		public CityAdapter(Context context, List<CityInfo> items) {
			this.items = items;
			this.context = context;
		}

		public final int getCount() {
			// A null items list shows as empty; getCity likewise returns null for a position past
			// the end.
			return items != null ? items.size() : 0;
		}

		public final Object getItem(int position) {
			return getCity(position);
		}

		public final long getItemId(int position) {
			return position;
		}

		public final View getView(int position, View view, ViewGroup viewGroup) {
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.city_adapter_item, null);
			}

			// A null or empty name, such as the id-0 placeholder, is shown as the txt_no_location
			// string.
			if(items.get(position).cityName != null && !items.get(position).cityName.equals("")){
				((TextView) view.findViewById(R.id.city_item_tv)).setText(items.get(position).cityName);
			}else{
				((TextView) view.findViewById(R.id.city_item_tv)).setText(context.getString(R.string.txt_no_location));
			} 

			// In province mode the arrow shows whether that row's province has cities; each call
			// runs loadCities, which refills dataManager.store as a side effect. City rows never
			// show the arrow.
			if(!inCityMode){
				List<CityInfo> cities = loadCities(position);
				if(cities != null && cities.size() != 0){
					view.findViewById(R.id.found_icon_arrow).setVisibility(View.VISIBLE);
				}else{
					view.findViewById(R.id.found_icon_arrow).setVisibility(View.GONE);
				}
			}else{
				view.findViewById(R.id.found_icon_arrow).setVisibility(View.GONE);
			}
			return view;
		}

		public final CityInfo getCity(int position) {
			CityInfo result = null;
			if (items != null && position < items.size()) {
				result = items.get(position);
			}
			return result;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataManager = AreaDataHolder.getInstance();
		// Views and listeners are built only while contentView is null, so a recreated view reuses
		// the earlier views and state.
		if (null == contentView) {
			contentView = inflater.inflate(R.layout.activity_location, container, false);
			loadingHandle = UiHelper.createLoadingDialog(getActivity(), getString(R.string.wait_check_post));
			
			// 设置header Bar
			toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
			toolBar.setTitle(app.getString(R.string.txt_location_title));
			toolBar.listener = new BackPressListener(this);

			stateView = (NGStateView) findViewSafe(R.id.special_container);
			// 全市divider
			allCityTitleDivider = (TextView) findViewSafe(R.id.tv_all_city_title_divider);

			// 省的listView
			provinceListView = (ListView) findViewSafe(R.id.province_listView);
			// 市的listView
			cityListView = (ListView) findViewSafe(R.id.city_listView);
			// The city list and the location container both start hidden; refreshViews controls
			// the city list afterwards.
			cityListView.setVisibility(View.GONE);
			cityListView.setOnItemClickListener(new CityItemClickListener(this));

			// 省名字
			provinceText = (TextView) findViewSafe(R.id.tv_province_position);
			// 市名字
			cityText = (TextView) findViewSafe(R.id.tv_city_position);

			// 重新定位
			reloadText = (TextView) findViewSafe(R.id.tv_reload_position);

			// 加载模块
			loadingView = (LoadingView) findViewSafe(R.id.loading_view);

			locationLayout = (LinearLayout) findViewSafe(R.id.ll_location);
			locationLayout.setOnClickListener(this);

			provinceListView.setOnItemClickListener(this);
			locationContainer = findViewSafe(R.id.location_container);
			locationContainer.setVisibility(View.GONE);
			handler = new LocationHandler(this);
			Bundle data = getBundleArguments();
			if (data != null) {
				// If base_info is missing from the arguments, userInfo becomes null and
				// sendUpdateRequest then does nothing.
				userInfo = data.getParcelable("base_info");
			}
			// Area data loading runs on a plain background thread, separate from the location
			// lookup.
			new Thread(new AreaLoadTask(this)).start();
			// 获取定位
			locator = LocationHelper.getInstance(app);
			updateStateView(NGStateView.ViewState.LOADING, null, 0);
			locator.addCallback(this);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 负责视图展现。<br>
	 * 
	 * 根据定位状态切换定位结果、重新定位与加载中的显示；<br>
	 * 根据是否显示市切换标题、省列表、市列表与定位布局，显示省列表时清空已选的省市信息。
	 */
	private void refreshViews() {
		// Three states: lookup pending shows loadingView; resolved and failed shows reloadText;
		// resolved and succeeded shows the province and city texts.
		if (locationResolved) {
			// 加载旋转模块的消失
			if (locationFailed) {
				// 定位失败
				reloadText.setVisibility(View.VISIBLE);
				provinceText.setVisibility(View.GONE);
				cityText.setVisibility(View.GONE);
			} else {
				// 定位成功
				reloadText.setVisibility(View.GONE);
				provinceText.setVisibility(View.VISIBLE);
				cityText.setVisibility(View.VISIBLE);
			}
			loadingView.setVisibility(View.GONE);
		} else {
			// 定位中
			provinceText.setVisibility(View.GONE);
			cityText.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			reloadText.setVisibility(View.GONE);
		}
		if (inCityMode) {
			// header bar
			toolBar.setTitle(addressInfo.province);

			// 市
			allCityTitleDivider.setVisibility(View.GONE);
			cityListView.setVisibility(View.VISIBLE);

			// 地理定位布局
			locationLayout.setVisibility(View.GONE);
			provinceListView.setVisibility(View.GONE);

		} else {
			// 省
			// header bar
			toolBar.setTitle(app.getString(R.string.txt_location_title));

			// 全市
			allCityTitleDivider.setVisibility(View.VISIBLE);
			// Leaving city mode clears the pending selection, so backing out of the city list
			// discards the picked province.
			addressInfo.province = "";
			addressInfo.provinceId = 0;
			addressInfo.city = "";
			addressInfo.cityId = 0;

			// 地理定位布局
			locationLayout.setVisibility(View.VISIBLE);
			cityListView.setVisibility(View.GONE);
			provinceListView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 将选中的地址设为返回结果
	 * 
	 * @param addressInfo
	 */
	private void returnAddress(UserAddressInfo addressInfo) {
		Logger.log("LocationActivity# ProvinceID:%d, Province:%s, CityID:%d, City:%s ", addressInfo.provinceId, addressInfo.province, addressInfo.cityId, addressInfo.city);
		Bundle d = new Bundle();
		d.putParcelable("location", addressInfo);
		setResultBundle(d);
	}

	/**
	 * 获取地理布局容器
	 * 
	 * @return
	 */
	public static View getLocationContainer(LocationBizFragment fragment) {
		return fragment.locationContainer;
	}

	/**
	 * 设置省列表的适配器
	 * 
	 * @param provinceListAdapter
	 */
	public static CityAdapter setProvinceListAdapter(LocationBizFragment fragment, CityAdapter provinceListAdapter) {
		fragment.provinceListAdapter = provinceListAdapter;
		return provinceListAdapter;
	}

	/**
	 * 获取市列表的适配器
	 * 
	 * @return
	 */
	public static CityAdapter getCityListAdapter(LocationBizFragment fragment) {
		return fragment.cityListAdapter;
	}

	/**
	 * 获取省列表的适配器
	 * 
	 * @return
	 */
	public static CityAdapter getProvinceListAdapter(LocationBizFragment fragment) {
		return fragment.provinceListAdapter;
	}

	/**
	 * 获取供省份用的ListView
	 * 
	 * @return
	 */
	public static ListView getProvinceListView(LocationBizFragment fragment) {
		return fragment.provinceListView;
	}

	/**
	 * 获取地址信息实例
	 * 
	 * @return
	 */
	public static UserAddressInfo getAddressInfo(LocationBizFragment fragment) {
		return fragment.addressInfo;
	}

	/**
	 * Static accessors and setters give code outside the class, which holds only a fragment
	 * reference, access to private state; each setter returns the value it stored.
	 */
	public static HashMap<String, List<CityInfo>> setCityMap(LocationBizFragment fragment, HashMap<String, List<CityInfo>> cityMap) {
		fragment.cityMap = cityMap;
		return cityMap;
	}

	public static List<CityInfo> setProvinces(LocationBizFragment fragment, List<CityInfo> provinces) {
		fragment.provinces = provinces;
		return provinces;
	}

	public static List<CityInfo> getProvinces(LocationBizFragment fragment) {
		return fragment.provinces;
	}

	public static LocationHelper getLocator(LocationBizFragment fragment) {
		return fragment.locator;
	}

	public static Handler getHandler(LocationBizFragment fragment) {
		return fragment.handler;
	}

	public static void requestUpdate(LocationBizFragment fragment) {
		fragment.sendUpdateRequest();
	}

	public static void updateViews(LocationBizFragment fragment) {
		fragment.refreshViews();
	}

	@Override
	public void onBackPressed() {
		// Back first leaves city mode and returns to the province list; only in province mode does
		// it leave the fragment.
		if(inCityMode){
			inCityMode = false;
			refreshViews();
		}else{
			super.onBackPressed();
		}
	}

	public static List<CityInfo> getCurrentList(LocationBizFragment fragment) {
		return fragment.currentList;
	}

	public static List<CityInfo> setCurrentList(LocationBizFragment fragment, List<CityInfo> currentList) {
		fragment.currentList = currentList;
		return currentList;
	}

	public static String getCurrentArea(LocationBizFragment fragment) {
		return fragment.currentArea;
	}

	/**
	 * 向服务端发送更新请求
	 */
	private void sendUpdateRequest() {
		// Only the ids are copied into userInfo, not the names, and the whole userInfo is sent as
		// base_info with update_user_basic_info_request.
		if (null != userInfo && addressInfo != null) {
			UiHelper.showDialog(loadingHandle);
			userInfo.cityId = addressInfo.cityId;
			userInfo.provinceId = addressInfo.provinceId;
			
			Bundle data = new Bundle();
			data.putParcelable("base_info", userInfo);
			FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("update_user_basic_info_request", data, new IResultListener() {

				@Override
				public void onResult(Bundle resultData) {
					// The callback may arrive after the fragment is gone; then nothing is done,
					// not even dismissing the dialog.
					if (isAdded() && getActivity() != null) {
						ResultState result = resultData.getParcelable("result_state_info");
						// 成功
						if (ApiResponse.isSuccessCode(result.code)) {
							returnAddress(addressInfo);
							popIfForeground();
						}
						UiHelper.dismissDialog(loadingHandle);
					}
				}

			});
		}
	}

	@Override
	public final void onLocationResult(int status, double latitude, double longitude, String province, String city, String addr, int type) {
		// Status 1 is success. Names are matched as in onClick, and the texts update only on a
		// match, so an unmatched city leaves the previous text in cityText.
		if (status ==1) {
			locationFailed = false;
			CityInfo cityInfo1 = findAreaByName(province);
			CityInfo cityInfo2 = findCityByName(cityInfo1, city);

			StringBuilder sb = new StringBuilder();
			if(cityInfo1 != null){
				provinceText.setText(cityInfo1.cityName);
				sb.append(cityInfo1.cityName);
			}
			if(cityInfo2 != null){
				cityText.setText(cityInfo2.cityName);
				sb.append(cityInfo2.cityName);
			}
			// currentArea holds the matched names joined, e.g. province A and city B give "AB";
			// onItemClick reports it in its manual-area stat.
			currentArea = sb.toString();
			StatManager.getInstance().recordEvent("areasuccess", "bjzl_szd", sb.toString());
			locationResolved = true;
			refreshViews();
		} else {
			// On failure both flags are set and message 2 goes to the LocationHandler;
			// refreshViews is not called here.
			locationFailed = true;
			locationResolved = true;
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
			StatManager.getInstance().recordEvent("areafail", "bjzl_szd", String.valueOf(type));
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// A lookup still running at pause is remembered, and the helper is destroyed on every
		// pause.
		if (!locationResolved) {
			resumeLookup = true;
		}
		locator.destroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only a lookup interrupted by onPause is restarted, by registering again and requesting a
		// new fix.
		if (resumeLookup && !locationResolved) {
			resumeLookup = false;
			locator.addCallback(this);
			locator.requestLocation(LocationHelper.timeoutMillis);
		}
	}

}
