/*
 * Opens a FAQ answer when its row is tapped.
 */
package unnamed;

import android.view.View;

import cn.brivovia.floating.model.FloatFaq;

final class FaqClickListener implements View.OnClickListener {
  final FloatFaqRequestListener owner;
  final FloatFaq faq;

  FaqClickListener(FloatFaqRequestListener floatLinearRequestListener, FloatFaq floatFaq) {
    owner = floatLinearRequestListener;
    faq = floatFaq;
  }

  @Override
  public final void onClick(View v) {
    // An answer starting with http opens in the browser page; any other non-empty value goes to
    // switchToPage with a null page name, and an empty answer does nothing.
    if (!StringUtil.isEmpty(faq.answerUrl)) {
      AppUtils.switchToPage(faq.answerUrl != null && faq.answerUrl.startsWith("http") ? "browser" : null, null, faq.answerUrl);
    }
  }
}
