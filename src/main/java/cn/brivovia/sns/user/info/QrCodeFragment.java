/*
 * Shows the signed-in account's avatar, nickname, gender and age/location line next to a QR code
 * that encodes a share link for a user's home page. The view is built once: the user id comes from
 * the fragment arguments, cached account info is shown at once, the QR bitmap is generated
 * synchronously with ZXing, and a UserInfoService lookup is then started whose listener is given
 * this fragment. showUserInfo fills the header views and can be reached from outside through the
 * static applyUserInfo. The generated bitmap is recycled when the fragment is destroyed.
 */
package cn.brivovia.sns.user.info;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.base.widget.TagHintImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

import jiuyou.gx.R;

import unnamed.AccountState;
import unnamed.DateUtil;
import unnamed.ImageUrlBuilder;
import unnamed.ImageOptionsRegistry;
import unnamed.QrCodeBackAction;
import unnamed.QrCodeUserSelectListener;
import unnamed.UserInfoService;

public class QrCodeFragment extends BaseFragmentWrapper {

    /**
     * User id read from the fragment arguments under "ucid"; it goes into the share link and the
     * user-info lookup.
     */
    private long ucid;

    /*头部title*/
    private SubToolBar toolBar;
    /*用户头像*/
    private TagHintImageView avatarView;
    /*二维码*/
    private ImageView qrCodeView;
    /*用户昵称*/
    private TextView nameView;
    /*用户性别*/
    private ImageView genderView;
    /*用户地址和年龄*/
    private TextView baseInfoView;

    /**
     * Static entry point that lets other classes refresh the header views with a given UserInfo
     * through the private showUserInfo.
     */
    public static void applyUserInfo(QrCodeFragment fragment, UserInfo info) {
        fragment.showUserInfo(info);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view hierarchy is inflated and filled only on the first call; later calls reuse
        // contentView and skip the QR generation and the network lookup.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_my_qr_code, container, false);
            toolBar = (SubToolBar) findViewSafe(R.id.headerBar);
            toolBar.setTitle(app.getResources().getString(R.string.mine_qr_code));
            toolBar.listener = new QrCodeBackAction(this);
            Bundle bundle = getBundleArguments();
            ucid = bundle.getLong("ucid");

            avatarView = (TagHintImageView) findViewSafe(R.id.iv_avatar);

            genderView = (ImageView) findViewSafe(R.id.info_gender);
            qrCodeView = (ImageView) findViewSafe(R.id.iv_qr_code);
            nameView = (TextView) findViewSafe(R.id.info_name);
            baseInfoView = (TextView) findViewSafe(R.id.info_base_text);
            // Cached account info is shown right away, before the UserInfoService call below
            // returns.
            if (AccountState.getInstance().getAccountInfo().getUserCenterInfo() != null) {
                showUserInfo(AccountState.getInstance().getAccountInfo().getUserCenterInfo().userInfo);
            }


            // The share link is built from a string resource formatted with the fixed page name
            // and the ucid.
            String shareUrl = getString(R.string.user_home_page_share_url, "user_home_page", ucid);
            try {
                if (!TextUtils.isEmpty(shareUrl)) {
                    // The side length in pixels is requested for both width and height, so the
                    // code is square.
                    int size = app.getResources().getDimensionPixelSize(R.dimen.margin_150dp);
                    Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
                    hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                    //margin分界区域的宽度（四周的空白区域的宽度）
                    hints.put(EncodeHintType.MARGIN, 0);
                    final MultiFormatWriter writer = new MultiFormatWriter();
                    // Encodes the link as a QR code with the hints above; with margin 0 the
                    // modules fill the matrix edge to edge.
                    final BitMatrix matrix = writer.encode(shareUrl, BarcodeFormat.QR_CODE, size, size, hints);
                    final int w = matrix.getWidth();
                    final int h = matrix.getHeight();
                    // One ARGB int per module. For example, a 450 by 450 matrix gives 202,500
                    // ints.
                    final int[] pixels = new int[w * h];
                    for (int y = 0; y < h; y++) {
                        for (int x = 0; x < w; x++) {
                            // Set modules become opaque black; unset entries stay 0, which in
                            // ARGB_8888 is fully transparent, so the view's background shows
                            // between modules.
                            if (matrix.get(x, y)) {
                                pixels[y * w + x] = 0xff000000;
                            }
                        }
                    }

                    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    // A stride of w copies the array row by row into the whole bitmap.
                    bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
                    qrCodeView.setImageBitmap(bitmap);
                } else {
                    // An empty link is reported with the same message as an encoding failure.
                    showOperateError(app.getString(R.string.encode_qr_code_fail));
                }
            } catch (WriterException e) {
                showOperateError(app.getString(R.string.encode_qr_code_fail));
            }
            // Starts the lookup for the ucid's user info; the result goes to a listener
            // constructed with this fragment.
            UserInfoService.getInstance().getUserInfo(ucid, new QrCodeUserSelectListener(this));
        }
        // The returned view comes from the base class, which is expected to use contentView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Null info leaves every header view as it was.
     */
    private void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            String avatarUrl = ImageUrlBuilder.toMiddle(userInfo.getUserAvatarUrl());
            avatarView.setImageUrlWithOptions(avatarUrl, ImageOptionsRegistry.getRoundIcon4Options());
            nameView.setText(userInfo.userName);
            // 0 shows the female icon, 1 the male icon, and any other value hides the gender icon
            // entirely.
            switch (userInfo.gender) {
                case 0:
                    genderView.setVisibility(View.VISIBLE);
                    genderView.setImageResource(R.drawable.icon_women);
                    break;
                case 1:
                    genderView.setVisibility(View.VISIBLE);
                    genderView.setImageResource(R.drawable.icon_men);
                    break;
                default:
                    genderView.setVisibility(View.GONE);
                    break;
            }

            StringBuffer sb = new StringBuffer();
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.birthday)) {
                    // Age is derived from the birthday string and followed by the localized age
                    // suffix.
                    sb.append(DateUtil.getAgeFromBirthday(userInfo.birthday)).append(app.getString(R.string.txt_age));
                }

                if (!TextUtils.isEmpty(userInfo.province) || !TextUtils.isEmpty(userInfo.city)) {
                    // Three spaces separate age from location only when an age was appended first.
                    if (!TextUtils.isEmpty(sb)) {
                        sb.append("   ");
                    }
                    sb.append(userInfo.province).append(userInfo.city);
                }
            }

            // Trimming keeps a whitespace-only line from being shown; INVISIBLE still reserves the
            // line's space in the layout.
            if (!TextUtils.isEmpty(sb.toString().trim())) {
                baseInfoView.setText(sb.toString());
                baseInfoView.setVisibility(View.VISIBLE);
            } else {
                baseInfoView.setVisibility(View.INVISIBLE);
            }
            // The tag hint on the avatar is shown only when biggieQualifier is non-empty.
            avatarView.showTagHint = !TextUtils.isEmpty(userInfo.biggieQualifier);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the QR bitmap after the base class has run its own teardown; the isRecycled
        // check keeps recycle from running twice.
        if (qrCodeView != null) {
            Drawable drawable = qrCodeView.getDrawable();
            if (drawable != null) {
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    @Override
    public Class getHostActivity() {
        // Declares the activity type this fragment is hosted in.
        return BrivoviaBizActivity.class;
    }
}
