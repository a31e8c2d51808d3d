/*
 * Shows a list of per-game floating-window configurations, each row with an app icon, app label,
 * menu summary and a toggle that mirrors the config's ext1 status. onCreateView builds the views
 * once, wires the toolbar back listener and the list, inflates a header view, and then starts an
 * asynchronous FAQ list request whose listener is given the fragment. The static accessors let
 * outside listener classes read and replace the fragment's configs, faqs, adapter, header and
 * loading page. ConfigAdapter binds the rows and attaches a FloatSwitchListener for each position.
 * FloatConfigSaveTask writes one config through the DAO in the background, shows a spinner while
 * it runs and refreshes the list afterwards.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.floating.fragment.im.FloatWindowConfig;
import cn.brivovia.floating.model.FloatFaq;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.library.uilib.generic.RecyclingImageView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;

import jiuyou.gx.R;

import unnamed.AppUtils;
import unnamed.AsyncTaskBase;
import unnamed.FloatFaqListRequest;
import unnamed.FloatFaqRequestListener;
import unnamed.FloatSettingsBackListener;
import unnamed.FloatSwitchListener;
import unnamed.FloatWindowConfigCache;
import unnamed.FloatWindowConfigDao;
import unnamed.SpinningDialog;
import unnamed.SingletonRegistry;
import unnamed.StatManager;
import unnamed.UiHelper;

public class FloatSettingsFragment extends BrivoviaBizFragment
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	private PackageManager packageManager;

	private LayoutInflater inflater;// 用来外部引入布局的

	private LinearLayout headerView;

	private ArrayList<FloatWindowConfig> configs;

	private ArrayList<FloatFaq> faqs;

	private ListView listView;

	private ConfigAdapter adapter;

	private SubToolBar toolBar;

	/**
	 * Kept so that listener classes can reach it through getLoadingPage, since no method in this
	 * class shows or hides it.
	 */
	private View loadingPage;

	// 供外部监听类访问字段
	public static View getLoadingPage(FloatSettingsFragment fragment) {
		return fragment.loadingPage;
	}

	/**
	 * The static setters return the value they just assigned, as a Java assignment expression
	 * would, so a caller can assign and use the result in one step.
	 */
	public static ConfigAdapter setAdapter(FloatSettingsFragment fragment, ConfigAdapter adapter) {
		fragment.adapter = adapter;
		return adapter;
	}

	public static ArrayList setFaqs(FloatSettingsFragment fragment, ArrayList faqs) {
		fragment.faqs = faqs;
		return faqs;
	}

	public static ArrayList getFaqs(FloatSettingsFragment fragment) {
		return fragment.faqs;
	}

	public static ArrayList setConfigs(FloatSettingsFragment fragment, ArrayList configs) {
		fragment.configs = configs;
		return configs;
	}

	public static LayoutInflater getInflater(FloatSettingsFragment fragment) {
		return fragment.inflater;
	}

	public static LinearLayout getHeaderView(FloatSettingsFragment fragment) {
		return fragment.headerView;
	}

	public static ArrayList getConfigs(FloatSettingsFragment fragment) {
		return fragment.configs;
	}

	public static ListView getListView(FloatSettingsFragment fragment) {
		return fragment.listView;
	}

	public static ConfigAdapter getAdapter(FloatSettingsFragment fragment) {
		return fragment.adapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Views are built only while contentView is null, so when the fragment is created again
		// the cached view is reused and the FAQ request is not sent a second time.
		if (null == contentView) {
			this.inflater = inflater;
			contentView = this.inflater.inflate(
					R.layout.settings_robot_helper, container,
					false);
			// The adapter's getView resolves labels and icons through this manager, so it must be
			// set before any row is bound.
			packageManager = this.getActivity().getPackageManager();

			toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
			toolBar.setTitle(app
					.getString(R.string.float_window_setting_title));
			toolBar.listener = new FloatSettingsBackListener(this);
			listView = (ListView) findViewSafe(R.id.listview);
			listView.setOnItemClickListener(this);
			loadingPage = findViewSafe(R.id.robot_loading_page);
			// The header is inflated with no parent, so nothing attaches it here; it is only
			// exposed through getHeaderView.
			headerView = (LinearLayout) this.inflater.inflate(
					R.layout.settings_robot_helper_header, null, false);
			FloatFaqListRequest request = new FloatFaqListRequest();
			// The request runs off the calling thread; its listener holds this fragment and can
			// use the static setters to install data.
			request.executeAsync(new FloatFaqRequestListener(this));
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	// =============================特殊类======================================
	
	public final class ConfigAdapter extends BaseAdapter {

		/**
		 * The adapter keeps the list it is given rather than a copy, so changes made to that list
		 * show after notifyDataSetChanged.
		 */
		public ArrayList<FloatWindowConfig> configs;

		public ConfigAdapter(ArrayList<FloatWindowConfig> configs) {
			this.configs = configs;
		}

		public final FloatSettingsFragment getFragment() {
			return FloatSettingsFragment.this;
		}

		@Override
		public final int getCount() {
			// A null list counts as zero rows, so the adapter can be installed before any data
			// arrives.
			int count = 0;
			if (configs == null) {
				count = 0;
			} else {
				count = configs.size();
			}
			return count;
		}

		@Override
		public final Object getItem(int position) {
			Object object = null;
			// Returns null for a null list or a null entry; the position must still be within 0 to
			// size-1, or ArrayList.get throws.
			if (configs == null || configs.get(position) == null) {
				object = null;
			} else {
				object = configs.get(position);
			}
			return object;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View view, ViewGroup parent) {
			View itemview = view;
			ViewHolder viewHolder;// 用来修饰holder里面的内容
			// New rows get a holder stored as the view's tag, and recycled rows reuse it, so the
			// findViewById lookups run only once per row view.
			if (itemview == null) {
				viewHolder = new ViewHolder();
				itemview = LayoutInflater.from(
						FloatSettingsFragment.this.app).inflate(
						R.layout.settings_robot_helper_item, null);
				viewHolder.icon = (RecyclingImageView) itemview
						.findViewById(R.id.ivAppIcon);
				viewHolder.title = (TextView) itemview
						.findViewById(R.id.tvTitle);
				viewHolder.summary = (TextView) itemview
						.findViewById(R.id.tvRobotSummary);
				viewHolder.checkBox = (ToggleButton) itemview
						.findViewById(R.id.checkbox);
				itemview.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) itemview.getTag();
			}
			// The entry at this position must be non-null here, because its fields are read
			// directly.
			FloatWindowConfig config = configs.get(position);
			viewHolder.title.setText(AppUtils.getAppLabel(packageManager,
					"", config.pkgName));
			viewHolder.summary.setText(config.getMenuString());
			viewHolder.icon.setBackgroundDrawable(AppUtils.getAppIcon(
					packageManager, config.pkgName));
			// The recycled toggle still carries the listener for its old position, so it is
			// detached first; otherwise setChecked below would report a change for the wrong row.
			viewHolder.checkBox.setOnCheckedChangeListener(null);
			// An empty or null ext1 is written back as enabled on the config object itself, so
			// later reads, including the save task's stat, see that value.
			if (TextUtils.isEmpty(config.ext1)) {
				config.ext1 = FloatWindowConfigCache.STATUS_ENABLED;
			}
			// Any value other than the enabled status, not only a disabled one, shows the toggle
			// as off.
			if (config.ext1.equals(FloatWindowConfigCache.STATUS_ENABLED)) {
				viewHolder.checkBox.setChecked(true);
			} else {
				viewHolder.checkBox.setChecked(false);
			}
			// A fresh listener is attached after the state is set, carrying this adapter and the
			// current position.
			viewHolder.checkBox
					.setOnCheckedChangeListener(new FloatSwitchListener(
							this, position));
			return itemview;
		}
	}

	static final class ViewHolder {
		RecyclingImageView icon;

		TextView title;

		TextView summary;

		ToggleButton checkBox;
	}

	/**
	 * 保存功能设置
	 */
	public final class FloatConfigSaveTask extends AsyncTaskBase {
		/**
		 * Created in onPreExecute and cancelled in onPostExecute, so onPostExecute depends on
		 * onPreExecute having run first.
		 */
		SpinningDialog progressDialog;

		private FloatWindowConfig config;

		@Override
		protected final Object doInBackground(Object[] params) {
			// Returns false when no parameter is given or the config is null; otherwise it returns
			// true only when dao.update reports a nonzero count.
			boolean res = false;
			if (params == null || params.length == 0) {
				res = false;
				return res;
			}
			FloatWindowConfig config = (FloatWindowConfig) params[0];
			// Kept in a field so that onPostExecute can record the stat for the saved config.
			this.config = config;
			FloatWindowConfigDao dao = SingletonRegistry
					.getInstance(FloatWindowConfigDao.class);
			if (config != null) {
				res = dao.update(config) != 0;
			}
			return res;
		}

		@Override
		protected final void onPostExecute(Object result) {
			progressDialog.cancel();// 取消数据库保存的load
			// The list is redrawn whether or not the update succeeded.
			adapter.notifyDataSetChanged();
			if (config != null) {
				// An ext1 of "0" records "btn_turnoff" and any other value records "btn_turnon";
				// for example, ext1 "0" with gameId 12 records btn_turnoff with the label "12".
				String mStatString = ("0"
						.equals(config.ext1) ? "btn_turnoff"// 关闭
								: "btn_turnon");// 开启
				StatManager.getInstance().recordEventFull(mStatString,
						"tysz_jqrzsgd", String.valueOf(config.gameId), "");
			}
			super.onPostExecute(result);
		}

		@Override
		protected final void onPreExecute() {
			progressDialog = UiHelper.createLoadingDialog(FloatSettingsFragment.this.getActivity(),
							"正在保存设置...");
			progressDialog.show();//开启数据库保存的load
			super.onPreExecute();
		}
	}

}
