/*
 * Shows a bottom-sheet style dialog that lists strings and reports which one the user tapped.
 * showBottomListDialog packs the title, items and item style into the fragment arguments, and
 * hands the listener to the instance directly. onCreate copies the arguments into fields and picks
 * the row layout. onCreateView inflates the layout and binds the views, and onViewCreated fills in
 * the title and the list. The binding made in onCreateView is released in onDestroyView, so the
 * view fields can only be used between those two calls.
 */
package com.evnotra.pray.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evnotra.pray.R;
import com.evnotra.pray.utils.FragmentUtils;
import com.evnotra.pray.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BottomListDialogFragment extends BaseBottomDialogFragment {

  /**
   * Argument keys shared by showBottomListDialog, which writes them, and getData, which reads them
   * back in onCreate.
   */
  public static final String KEY_ITEMS = "mItems";
  public static final String KEY_TITLE = "mTitle";
  public static final String KEY_STYLE = "style";

  /**
   * Values for mItemStyle; setupItemLayout treats any value other than ITEM_STYLE_CHECKABLE as
   * normal.
   */
  public static final int ITEM_STYLE_NORMAL = 0;        // 默认样式
  public static final int ITEM_STYLE_CHECKABLE = 1;     // 可选择样式

  private String mTitle;        // 标题
  private ArrayList<String> mItems = new ArrayList<>();    // ListView数据列表
  private int mItemStyle = ITEM_STYLE_NORMAL;          // ListView条目样式

  /**
   * Set in onCreate by setupItemLayout and used by the adapter in onViewCreated; each row layout
   * must contain a TextView with id text1.
   */
  private int itemLayoutResId;  // 实际使用的条目布局

  Unbinder unbinder;

  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.lv_item_box) ListView lvItemBox;

  private @Nullable OnListItemClickListener mOnListItemClickListener;

  /**
   * 展示底部列表对话框
   */
  public static BottomListDialogFragment showBottomListDialog(FragmentManager fm, @Nullable String title,
                                                              @NonNull List<String> items,
                                                              int style,
                                                              @Nullable OnListItemClickListener onListItemClickListener) {
    BottomListDialogFragment dialogFragment = new BottomListDialogFragment();

    Bundle bundle = new Bundle();
    bundle.putString(KEY_TITLE, title);
    bundle.putStringArrayList(KEY_ITEMS, new ArrayList<>(items));
    bundle.putInt(KEY_STYLE, style);
    dialogFragment.setArguments(bundle);

    // The listener is kept on the instance, not in the Bundle.
    dialogFragment.setOnListItemClickListener(onListItemClickListener);
    FragmentUtils.showDialogInManager(fm, dialogFragment, "BottomListDialogFragment");
    return dialogFragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getData();
    setupItemLayout();
  }

  // 读取Bundle里的数据
  private void getData() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      ArrayList<String> items = bundle.getStringArrayList(KEY_ITEMS);
      if (items != null) {
        // Appends to the empty field, so a fresh instance ends up with exactly the argument list.
        mItems.addAll(items);
      }
      // Whenever arguments exist, this overwrites any title given through setTitle before
      // onCreate.
      mTitle = bundle.getString(KEY_TITLE);
      mItemStyle = bundle.getInt(KEY_STYLE, ITEM_STYLE_NORMAL);
    }
  }

  // 设置条目样式布局
  private void setupItemLayout() {
    switch (mItemStyle) {
      case ITEM_STYLE_CHECKABLE:
        itemLayoutResId = R.layout.i_bottom_list_item_check;
        break;
      case ITEM_STYLE_NORMAL:
      default:
        itemLayoutResId = R.layout.i_bottom_list_item;
        break;
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.d_bbs_bottom_list, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // An empty or null title hides the title view, and nullToEmpty keeps null out of setText.
    tvTitle.setVisibility(TextUtils.isEmpty(mTitle)?View.GONE:View.VISIBLE);
    tvTitle.setText(StringUtils.nullToEmpty(mTitle));

    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), itemLayoutResId, R.id.text1, mItems);
    lvItemBox.setAdapter(arrayAdapter);
    lvItemBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnListItemClickListener != null) {
          // getItemAtPosition returns the row's string from mItems, e.g. position 1 of ["A","B"]
          // yields "B"; taps do nothing when no listener is set.
          mOnListItemClickListener.onListItemClick(BottomListDialogFragment.this, view, (String) parent.getItemAtPosition(position));
        }
      }
    });
  }

  @OnClick(R.id.btn_cancel)
  protected void doClickCancel() {
    dismiss();
  }


  /**
   * Takes effect only if called after onCreate and before onViewCreated, since the title view is
   * filled once, there.
   */
  public void setTitle(String title) {
    this.mTitle = title;
  }

  public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
    this.mOnListItemClickListener = onListItemClickListener;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // unbind clears the view fields and the cancel-button listener; calling it a second time
    // throws.
    unbinder.unbind();
  }

  public interface OnListItemClickListener{
    /**
     * item is the tapped row's string and view is the row view.
     */
    void onListItemClick(DialogFragment dialog, @NonNull View view, @Nullable String item);
  }
}
