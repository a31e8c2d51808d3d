/*
 * Lets the user pick local images, up to a limit, from an album grid and returns the chosen URIs
 * to its caller. onCreateView inflates the page once, wires a MultiImageChooser grid and an
 * AlbumMenu list to one LocalImageSource, then reads the arguments for the limit, the preselected
 * URIs and squareMode. The selection lives in selectedUris plus the addedUris and removedUris
 * deltas, which the confirm and preview clicks fold into selectedUris before use; when
 * selectedUris is null the grid's current paths are converted instead. Confirm delivers the list
 * both as a result bundle and as a framework notification, while preview opens
 * PreviewImageFragment, whose result either confirms a new list or resets the grid selection.
 * updateSelectionCount keeps the buttons and tip texts in step with the current count.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.generic.MultiImageChooser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.AlbumMenuCloseListener;
import unnamed.AlbumItemClickListener;
import unnamed.AlbumLoadTask;
import unnamed.AlbumMenu;
import unnamed.LocalAlbumConfirmTask;
import unnamed.LocalAlbumItemCheckListener;
import unnamed.LocalAlbumSelectListener;
import unnamed.LocalImageSource;
import unnamed.StatManager;
import unnamed.ToastUtil;
import unnamed.ViewUtils;

/**
 * Registers itself as the click listener for the confirm, preview, back and right title buttons,
 * all handled in onClick.
 */
public class LocalAlbumFragment extends BaseFragmentWrapper implements View.OnClickListener {

    private AlbumMenu albumPicker;
    /**
     * Read from the CALLER_HASH_KEY argument, defaulting to 0 when absent.
     */
    private int callerHash;
    private LocalImageSource albumAdapter;
    /**
     * Baseline selection: null unless the arguments carried IMAGE_SELECTED_LIST_KEY or a preview
     * result replaced it; while non-null, confirm and preview apply the removedUris and addedUris
     * deltas to it instead of reading the grid.
     */
    List<Uri> selectedUris = null;
    public static String IMAGE_MAX_SIZE_KEY = "extra_imageMaxSize";
    public static String IMAGE_SELECTED_LIST_KEY = "extra_imageSelectedList";
    public static String IMAGE_SHOW_SQUARE_KEY = "extra_imageShowSquece";
    public static String CALLER_HASH_KEY = "extra_caller_hash";
    public static String CONFIRM_BTN_TEXT_KEY = "extra_confirm_btn_txt";
    /**
     * Deltas against selectedUris, reachable by helper classes through getAddedUris and
     * getRemovedUris; emptied after each fold in onClick and whenever the fragment is hidden.
     */
    private List<Uri> addedUris = new ArrayList();
    private List<Uri> removedUris = new ArrayList();
    private MultiImageChooser imageChooser;
    private View albumLayout;
    private ProgressBar listLoadingView;
    private View gridLoadingView;
    private TextView backButton;
    private TextView titleView;
    private TextView rightButton;

    /**
     * Set from IMAGE_SHOW_SQUARE_KEY; together with maxCount > 1 it hides the tip views and shows
     * "count of max" on the confirm button instead.
     */
    boolean squareMode;

    private Button configButton;
    private Button previewButton;


    private TextView limitTipsView;

    private TextView counterTipsView;

    /**
     * Default limit, replaced by IMAGE_MAX_SIZE_KEY (also defaulting to 6) when arguments exist.
     */
    private int maxCount = 6;
    private String sourceTag = "";

    /**
     * Result 1 from the preview replaces the selection with the returned list and confirms it;
     * result 2 drops the selectedUris baseline and puts the returned paths back into the grid; any
     * other value or a null bundle is ignored.
     */
    private IResultListener previewResultListener = new IResultListener() {
        @Override
        public void onResult(Bundle bundle) {
            if (bundle != null) {
                int resultInt = bundle.getInt("preview_result", -1);
                if (resultInt == 1) {
                    ArrayList<Uri> newList = new ArrayList();
                    ArrayList<String> picurls = bundle.getStringArrayList("preview_pic_urls");

                    // getChosenUris returns a fresh list, so the clear and addAll below only build
                    // the new baseline and do not touch the grid's own paths.
                    selectedUris = getChosenUris();

                    selectedUris.clear();

                    for (int i=0; i<picurls.size(); i++) {
                        newList.add(Uri.parse(picurls.get(i)));
                    }
                    selectedUris.addAll(newList);

                    // Confirmation runs on the content view's queue after 100 ms through
                    // LocalAlbumConfirmTask with the preview's list.
                    contentView.postDelayed(new LocalAlbumConfirmTask(LocalAlbumFragment.this, newList), 100L);

                } else if (resultInt == 2) {
                    selectedUris = null;
                    ArrayList<String> picurls = bundle.getStringArrayList("preview_pic_urls");
                    List<String> showlist = new ArrayList<>();
                    for (int i=0; i<picurls.size(); i++) {
                        String showPath = Uri.decode(picurls.get(i).replace("file://", ""));
                        showlist.add(showPath);
                    }
                    imageChooser.setSelectedPaths(showlist);
                    if (squareMode) {
                        // Outside squareMode the counter is not refreshed here.
                        updateSelectionCount(showlist.size());
                    }

                }
            }

        }
    };

    // Accessors used by the album helper classes.
    public static LocalImageSource getAlbumAdapter(LocalAlbumFragment fragment) {
        return fragment.albumAdapter;
    }

    public static MultiImageChooser getImageChooser(LocalAlbumFragment fragment) {
        return fragment.imageChooser;
    }

    /**
     * Lets helper classes reach the private sendSelection.
     */
    public static void dispatchSelection(LocalAlbumFragment fragment, List list) {
        fragment.sendSelection(list);
    }

    public static int getMaxCount(LocalAlbumFragment fragment) {
        return fragment.maxCount;
    }

    public static List getSelectedUris(LocalAlbumFragment fragment) {
        return fragment.selectedUris;
    }

    public static List getRemovedUris(LocalAlbumFragment fragment) {
        return fragment.removedUris;
    }

    public static List getAddedUris(LocalAlbumFragment fragment) {
        return fragment.addedUris;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Inflation and wiring happen only on the first call; later calls reuse the existing
        // contentView and go straight to super.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.page_local_album, null);
            
            // The "a1" argument becomes sourceTag, which later prefixes the preview statistics
            // event.
            sourceTag = getBundleArguments().getString("a1");

            imageChooser = (MultiImageChooser) findViewSafe(R.id.view_image_chooser);
            albumLayout = findViewSafe(R.id.layout_album);
            listLoadingView = (ProgressBar) findViewSafe(R.id.pb_loading_for_list_view);
            gridLoadingView = findViewSafe(R.id.fl_pb_loading_for_grid_view);
            
            configButton = (Button) findViewSafe(R.id.btn_config);
            configButton.setOnClickListener(this);
            
            previewButton = (Button) findViewSafe(R.id.btn_image_preview);
            previewButton.setOnClickListener(this);

            limitTipsView = (TextView) findViewSafe(R.id.tv_limit_tips);
            counterTipsView = (TextView) findViewSafe(R.id.tv_counter_tips);

            View titleBar = findViewSafe(R.id.forum_native_page_header);
            backButton = (TextView) titleBar.findViewById(R.id.btn_comm_back);
            rightButton = (TextView)titleBar.findViewById(R.id.btn_comm_right);
            titleView = (TextView)titleBar.findViewById(R.id.tv_comm_title);


            backButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);

            titleView.setText("选择图片");

            backButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            backButton.setText("取消");

            setRightText("手机相册");

            rightButton.setEnabled(true);

            // Initial texts use a count of 0 and the default maxCount; the limit text is rewritten
            // once the arguments are read.
            counterTipsView.setText(getResources().getString(R.string.label_album_counter, 0));
            limitTipsView.setText(getResources().getString(R.string.label_album_page_limit_tips, maxCount));

            // Both adapters start empty, so these empty views act as loading indicators until data
            // arrives.
            imageChooser.setEmptyView(gridLoadingView);

            ListView albumListView = (ListView) albumLayout.findViewById(R.id.view_album_selector);
            albumListView.setEmptyView(listLoadingView);

            imageChooser.requestLayout();

            albumAdapter = new LocalImageSource(getActivity());
            
            // The same LocalImageSource backs the grid's selection and the album menu below, so
            // choosing an album changes what the grid shows.
            imageChooser.selectionProvider = albumAdapter;
            
            // Three columns with two gaps of size_2: on a 1080 px screen with size_2 of 3 px,
            // (1080 - 6) / 3 = 358 px per cell.
            int itemSide = (ToastUtil.getScreenWidth(imageChooser.getContext()) - 2 * imageChooser.getContext().getResources().getDimensionPixelSize(R.dimen.size_2)) / 3;
            imageChooser.adapter = imageChooser.new ImageAdapter(imageChooser.getContext(), new ArrayList(), itemSide);
            imageChooser.setAdapter(imageChooser.adapter);
            
            imageChooser.startLoading();
            
            // Grid check events go to LocalAlbumItemCheckListener, which receives this fragment to
            // update the selection state.
            imageChooser.selectionListener = new LocalAlbumItemCheckListener(this);

            albumPicker = new AlbumMenu();


            albumPicker.album = albumAdapter;
            albumPicker.anchorView = albumLayout;
            albumPicker.anchorView.setOnClickListener(new AlbumMenuCloseListener(albumPicker));

            ListView listView = (ListView) albumPicker.anchorView.findViewById(R.id.view_album_selector);
            albumPicker.adapter = albumPicker.new AlbumMenuAdapter(albumPicker.anchorView.getContext());
            listView.setAdapter(albumPicker.adapter);

            listView.setOnItemClickListener(new AlbumItemClickListener(albumPicker, listView));
            albumPicker.listener = new LocalAlbumSelectListener(this);

            // Starts the album load only when the menu has no items and no task is running; a
            // missing, cancelled or finished task is replaced by a new one.
            if ((albumPicker.adapter == null || albumPicker.adapter.getCount() <= 0) && (albumPicker.loadTask == null || albumPicker.loadTask.isCancelled() || albumPicker.loadTask.getStatus() != AsyncTask.Status.RUNNING)) {
                albumPicker.loadTask = new AlbumLoadTask(albumPicker);
                albumPicker.loadTask.execute(new Void[0]);

            }

            Bundle args = getBundleArguments();
            if (args != null) {
                callerHash = args.getInt(CALLER_HASH_KEY, 0);
                int maxSize = args.getInt(IMAGE_MAX_SIZE_KEY, 6);
                maxCount = maxSize;
                // squareMode is assigned only a few lines further down, so this check sees the
                // field's earlier value, which is false on first creation.
                if (!squareMode) {
                    limitTipsView.setText(getResources().getString(R.string.label_album_page_limit_tips, maxSize));
                    if (maxSize > 1) {
                        counterTipsView.setVisibility(View.VISIBLE);
                    } else {
                        counterTipsView.setVisibility(View.GONE);
                    }
                }

                List<Uri> chosenUris = args.getParcelableArrayList(IMAGE_SELECTED_LIST_KEY);
                squareMode = args.getBoolean(IMAGE_SHOW_SQUARE_KEY, false);
                // Sequence display needs both squareMode and a limit above 1;
                // updateSelectionCount(0) then shows "0 of max" and disables the buttons.
                if (squareMode && maxSize > 1) {
                    imageChooser.showSequence = squareMode;

                    counterTipsView.setVisibility(View.GONE);
                    limitTipsView.setVisibility(View.GONE);

                    previewButton.setVisibility(View.VISIBLE);
                    configButton.setVisibility(View.VISIBLE);
                    updateSelectionCount(0);
                }

                // Any non-null list, even an empty one, becomes the baseline, so confirm then
                // folds deltas into it rather than reading the grid.
                if (chosenUris != null) {
                    selectedUris = chosenUris;
                }

                if (chosenUris != null && !chosenUris.isEmpty()) {
                    // try to show chosen uris
                    showChosenPaths(chosenUris);
                    updateSelectionCount(chosenUris.size());
                } else {
                    // show empty selection
                    imageChooser.selectedPaths.clear();
                    if (imageChooser.adapter != null) {
                        imageChooser.adapter.notifyDataSetChanged();
                    }
                }

                String confirmText = args.getString(CONFIRM_BTN_TEXT_KEY);

                if (!TextUtils.isEmpty(confirmText)) {
                    configButton.setText(confirmText);
                }

            }
        }
		return super.onCreateView(inflater, container, savedInstanceState);
	}


    private void showChosenPaths(List<Uri> chosenUris) {
        int count = chosenUris.size();
        List<String> chosenPaths = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            Uri uri = chosenUris.get(i);
            // the uri is expected to use the file format
            String path = uri.getPath();
            chosenPaths.add(path);
        }
        imageChooser.setSelectedPaths(chosenPaths);
    }


    /**
     * Returns true when count exceeds maxCount. With maxCount 6 and count 7 in squareMode, the
     * button shows 6 of 6 and a toast appears; outside squareMode the limit tip replaces the
     * counter. A count of 0 or less disables preview and confirm.
     */
    public final boolean updateSelectionCount(int count) {

        if (count > 0) {
            configButton.setVisibility(View.VISIBLE);
            previewButton.setEnabled(true);
            configButton.setEnabled(true);

            if (squareMode && maxCount > 1) {
                // Clamps the shown number so the button never reads more than the limit.
                int currentCount = count < maxCount ? count : maxCount;
                configButton.setText(configButton.getContext().getString(R.string.forum_sure2, currentCount, maxCount));
            }

        } else {

            if (squareMode && maxCount > 1) {
                configButton.setText(configButton.getContext().getString(R.string.forum_sure2, count, maxCount));
            }
            previewButton.setEnabled(false);
            configButton.setEnabled(false);

        }

        boolean overLimit = false;
        // With a limit of 1 or less no tip is shown at all; count 2 against maxCount 1 still
        // returns true without a message.
        if (maxCount <= 1) {
            if (!squareMode) {
                limitTipsView.setVisibility(View.GONE);
            }
            counterTipsView.setVisibility(View.GONE);
            overLimit = count > maxCount;
        } else if (count > maxCount) {
            String limitTipsText = limitTipsView.getContext().getString(R.string.image_max_count, maxCount);
            overLimit = true;

            if (squareMode) {
                ToastUtil.showToast(limitTipsText);

            } else {
                limitTipsView.setVisibility(View.VISIBLE);
                counterTipsView.setVisibility(View.GONE);
            }

        } else {
            if (!squareMode) {
                limitTipsView.setVisibility(View.GONE);
                counterTipsView.setVisibility(View.VISIBLE);
                counterTipsView.setText(getResources().getString(R.string.label_album_counter, count));
            }
        }

        return overLimit;
    }

    /**
     * Acts only on hiding: stops grid loading and any running album task, discards pending deltas
     * and resets the counter; becoming visible again does nothing here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            return;
        }
        if (imageChooser != null) {
            imageChooser.cancelLoading();
        }

        if (albumPicker != null) {
            if (albumPicker.loadTask != null && !albumPicker.loadTask.isCancelled() && albumPicker.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                albumPicker.loadTask.cancel(true);
            }

        }
        if (addedUris != null) {
            addedUris.clear();
        }

        if (removedUris != null) {
            removedUris.clear();
        }

        updateSelectionCount(0);
    }

    @Override
    public Class getHostActivity() {
        return null;
    }


    /**
     * Serializes the URIs as strings into the JSON built by ViewUtils.buildImageJson with start
     * index 0, passes maxCount as "total_count", and routes the outcome to previewResultListener.
     */
    private void openPreview(List<Uri> uris) {
        String[] imagesArray = new String[uris.size()];

        for (int i=0; i<uris.size(); i++) {
            imagesArray[i] = uris.get(i).toString();
        }

        Bundle bundle = new Bundle();
        bundle.putString("args_jsonobject", ViewUtils.buildImageJson(imagesArray, 0).toString());
        bundle.putInt("total_count", maxCount);
        startFragmentForResult(PreviewImageFragment.class, bundle, previewResultListener);
    }

    /**
     * Get currently chosen pictures.
     * @return List<Uri>
     */
    final List<Uri> getChosenUris() {
        List<String> imagePaths = new ArrayList<String>(imageChooser.selectedPaths);
        int count = imagePaths.size();

        List<Uri> imageUris = new ArrayList<Uri>(count);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String path = imagePaths.get(i);
                Uri uri = Uri.fromFile(new File(path));
                imageUris.add(uri);
            }
        }

        return imageUris;
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_config:
			// Removals run before additions; List.remove drops only the first equal entry and
			// additions append, so the result keeps baseline order followed by the newly added
			// items.
			List<Uri> finalUris = null;

            if (selectedUris != null) {
                int count = removedUris.size();
                for (int i=0; i<count; i++) {
                    Uri uri = removedUris.get(i);
                    selectedUris.remove(uri);
                }
                count = addedUris.size();
                for (int i=0; i<count; i++) {
                    Uri uri = addedUris.get(i);
                    selectedUris.add(uri);
                }
                removedUris.clear();
                addedUris.clear();

                finalUris = selectedUris;


            } else {
                finalUris = getChosenUris();
            }

            // Stores the confirmed list as the baseline, so a null baseline is replaced by the
            // list read from the grid.
            selectedUris = finalUris;



			sendSelection(finalUris);
			// Leaves the page after the selection has been delivered.
			onBackPressed();
			break;
            
		case R.id.btn_comm_back:
			onBackPressed();
			break;
            
		case R.id.btn_comm_right:
			if (albumPicker != null) {
				boolean isAlbumOpen = false;
				
                // Toggles the album menu: a visible menu is closed through hide, otherwise its
                // anchor view is simply made visible.
                if (albumPicker.anchorView != null && albumPicker.anchorView.getVisibility() == View.VISIBLE) {
                    isAlbumOpen = true;
                }

                if (isAlbumOpen) {
                    albumPicker.hide();
                } else if (albumPicker.anchorView != null) {
                    albumPicker.anchorView.setVisibility(View.VISIBLE);
                }
			}
			break;
            
		case R.id.btn_image_preview:
			List<Uri> previewUris = null;

            // Same fold as confirm, so the preview shows exactly the list confirm would send; the
            // deltas are consumed here too.
            if (selectedUris != null) {
                int count = 0;
                count = removedUris.size();
                for (int i=0; i<count; i++) {
                    Uri uri = removedUris.get(i);
                    selectedUris.remove(uri);
                }
                count = addedUris.size();
                for (int i=0; i<count; i++) {
                    Uri uri = addedUris.get(i);
                    selectedUris.add(uri);
                }
                removedUris.clear();
                addedUris.clear();

                previewUris = selectedUris;

            } else {
                previewUris = getChosenUris();
            }
            // The event label is sourceTag followed by "ft_yl", so an empty tag yields just
            // "ft_yl".
            StatManager.getInstance().recordEventFull("btn_picturepreview", sourceTag + "ft_yl", "", "");
            openPreview(previewUris);
			break;
            
		default:
			break;
		}
	}
    
    public final void setRightText(String caption) {
        rightButton.setText(caption);
    }


    /**
     * Copies the URIs into a new ArrayList, which stays empty for null input, and stores it in one
     * bundle under "select_album_pictures" and "uriList".
     */
    private void sendSelection(List<Uri> uris) {

        Bundle param = new Bundle();

        ArrayList<Uri> uriList = new ArrayList();

        if (uris != null) {

            for (int i=0; i<uris.size(); i++) {
                uriList.add(uris.get(i));
            }
            param.putParcelableArrayList("select_album_pictures", uriList);
            setResultBundle(param);

        } else {
            param.putParcelableArrayList("select_album_pictures", uriList);
            setResultBundle(param);
        }
        param.putParcelableArrayList("uriList", uriList);

        // The same bundle is also broadcast as the "guild_home_pick_album_picture" notification
        // for listeners outside the result path.
        FrameworkFacade.getInstance().getEnvironment()
                .sendNotification(Notification.obtain("guild_home_pick_album_picture", param));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Stops grid loading and detaches its adapter before the fragment is destroyed; both steps are
     * skipped when the view was never created.
     */
    @Override
    public void onDestroy() {
        if (imageChooser != null) {
            imageChooser.cancelLoading();
        }
        if (imageChooser != null) {
            imageChooser.setAdapter(null);
        }
        super.onDestroy();
    }


}
