/*
 * Finishes setting up the float settings screen once the FAQ request returns. On success it fills
 * the header's FAQ list with up to five numbered question rows, each opening its answer through
 * FaqClickListener; if no FAQs came back it hides the FAQ title and list. On error it always hides
 * them. Both paths then build a ConfigAdapter from the cached float window configs and attach the
 * header to the list view before the adapter.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.floating.model.FloatFaq;
import cn.brivovia.gamemanager.settings.genericsetting.FloatSettingsFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

public final class FloatFaqRequestListener implements RequestManager.RequestListener {
  final FloatSettingsFragment fragment;

  public FloatFaqRequestListener(FloatSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onRequestFinished(Request request, Bundle data) {
    CommonViewHelper.toggleLoadingView(FloatSettingsFragment.getLoadingPage(fragment), false);
    // The class loader has to be set before the parcelable list is read, or the FloatFaq objects
    // cannot be unmarshalled from the bundle.
    data.setClassLoader(FloatFaq.class.getClassLoader());
    FloatSettingsFragment.setFaqs(fragment, data.getParcelableArrayList("key_bundle_result"));
    if (!(FloatSettingsFragment.getFaqs(fragment) == null || FloatSettingsFragment.getFaqs(fragment).size() <= 0)) {
      int size = FloatSettingsFragment.getFaqs(fragment).size();
      // Caps the rows at five: with ten FAQs, only questions 1 to 5 are shown.
      if (size > 5) {
        size = 5;
      }
      for (int i = 0; i < size; i++) {
        RelativeLayout view = (RelativeLayout) FloatSettingsFragment.getInflater(fragment).inflate(R.layout.settings_robot_helper_header_item,
            null, false);
        ((TextView) view.findViewById(R.id.tv_faq)).setText((i + 1) + "." +
            ((FloatFaq) FloatSettingsFragment.getFaqs(fragment).get(i)).question);
        // Each row captures its own FloatFaq, so each click opens that row's answer.
        final FloatFaq faq = (FloatFaq) FloatSettingsFragment.getFaqs(fragment).get(i);
        view.setOnClickListener(new FaqClickListener(this, faq));
        ((LinearLayout) FloatSettingsFragment.getHeaderView(fragment).findViewById(R.id.ll_faq_list)).addView(view);
      }
    } else {
      FloatSettingsFragment.getHeaderView(fragment).findViewById(R.id.ll_faq_title).setVisibility(View.GONE);
      FloatSettingsFragment.getHeaderView(fragment).findViewById(R.id.ll_faq_list).setVisibility(View.GONE);
    }

    FloatSettingsFragment.setConfigs(fragment, FloatWindowConfigCache.getInstance().configs);
    FloatSettingsFragment.setAdapter(fragment, fragment.new ConfigAdapter(FloatSettingsFragment.getConfigs(fragment)));
    // The header is added before setAdapter, as ListView requires on older platform versions.
    FloatSettingsFragment.getListView(fragment).addHeaderView(FloatSettingsFragment.getHeaderView(fragment));
    FloatSettingsFragment.getListView(fragment).setAdapter(FloatSettingsFragment.getAdapter(fragment));
  }

  @Override
  public final void onRequestError(Request request, Bundle data, int errorCode, int errorCodeExt, String errorMsg) {
    // On error the config list is still shown, just without any FAQ section.
    CommonViewHelper.toggleLoadingView(FloatSettingsFragment.getLoadingPage(fragment), false);
    FloatSettingsFragment.getHeaderView(fragment).findViewById(R.id.ll_faq_title).setVisibility(View.GONE);
    FloatSettingsFragment.getHeaderView(fragment).findViewById(R.id.ll_faq_list).setVisibility(View.GONE);
    FloatSettingsFragment.setConfigs(fragment, FloatWindowConfigCache.getInstance().configs);
    FloatSettingsFragment.setAdapter(fragment, fragment.new ConfigAdapter(FloatSettingsFragment.getConfigs(fragment)));
    FloatSettingsFragment.getListView(fragment).addHeaderView(FloatSettingsFragment.getHeaderView(fragment));
    FloatSettingsFragment.getListView(fragment).setAdapter(FloatSettingsFragment.getAdapter(fragment));
  }
}
