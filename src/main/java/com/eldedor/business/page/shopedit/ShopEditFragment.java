/*
 * Shop edit view that binds the form fields, photo grid and submit button, and turns each user
 * action (address tap, photo add, delete or open, region pick, submit) into a presenter call. The
 * presenter pushes data back through renderProvinceData, which builds the region picker, and then
 * through render or renderEmpty, which fill the form and image grid. A photo preview dialog with a
 * pager is built on first use and reused afterwards. Activity results arrive here and pass
 * straight to the presenter.
 */
package com.eldedor.business.page.shopedit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldedor.business.R;
import com.eldedor.business.model.shop.bean.RegionBean;
import com.eldedor.business.model.shop.bean.ShopDetailsBean;
import com.eldedor.business.page.base.BaseFragment;
import com.eldedor.business.widget.dialog.PopDialogBox;
import com.eldedor.business.widget.nav.TogoToolbar;
import com.eldedor.business.widget.pickerview.CitySelector;
import com.eldedor.business.widget.popwindow.PhotoPopupWindow;
import com.eldedor.business.widget.view.GridPhotoView;
import com.eldedor.business.widget.view.adapter.PicSelectAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 店铺信息编辑
 */
public class ShopEditFragment extends BaseFragment<ShopEditContract.Presenter> implements
    ShopEditContract.View {

  @BindView(R.id.toolbar) TogoToolbar mToolbar;
  @BindView(R.id.edit_shop_name) EditText mEditShopName;
  @BindView(R.id.edit_phone) EditText mEditPhone;
  @BindView(R.id.tv_input_shop_region) TextView mTvInputShopAddress;
  @BindView(R.id.edit_street) EditText mEditStreet;
  /**
   * This field is filled from getAddress and submitted as the floor argument, while mEditStreet is
   * submitted as the address argument.
   */
  @BindView(R.id.edit_address) EditText mEditFloor;
  @BindView(R.id.grid_images) GridPhotoView mGridImages;
  @BindView(R.id.tv_submit_shop) TextView mTvSubmitShop;

  /**
   * The preview pager, adapter and dialog stay null until showPhotoDetail first runs.
   */
  private ViewPager mPhotoDetailsViewPager;
  private ShopPhotoDetailsAdapter mShopPhotoDetailsAdapter;
  private PopDialogBox mPhotoShowDialog;
  /**
   * Created only in renderProvinceData, and used by render and showAddressSelect, so that call
   * must come before either of them.
   */
  private CitySelector mCitySelector;

  private PhotoPopupWindow mPhotoPopupWindow;

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_shop_edit, container, false);
    mUnbinder = ButterKnife.bind(this, view);
    mToolbar.setOnLeftImg1Listener(this::goBack);
    setupHideKeyUI(view);

    // The listener fields are already set here because field initializers run when the fragment is
    // constructed. The popup window and the grid share one popup listener, so either path ends in
    // takePhoto or selectGallery on the presenter.
    mPhotoPopupWindow = new PhotoPopupWindow(getActivity(), view, mPopWindowClickListener);
    mGridImages.setOnPopupClickListener(mPopWindowClickListener);
    mGridImages.setOnImgCloseClickListener(mImgCloseClickListener);
    mGridImages.setOnItemClickListener(mOnItemClickListener);

    return view;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    mPresenter.onActivityResult(requestCode, resultCode, data);
  }

  @SuppressLint("SetTextI18n")
  @Override public void render(ShopDetailsBean shopDetailsBean, List<String> shopImgList) {

    // The map must hold provinceIndex, cityIndex and districtIndex for the picker's preselection.
    Map<String, Integer> indexMap = shopDetailsBean.getIndexMap();
    mCitySelector.setCurrentCity(indexMap.get("provinceIndex"), indexMap.get("cityIndex"),
        indexMap.get("districtIndex"));

    mEditShopName.setText(shopDetailsBean.getShopName());
    mEditPhone.setText(shopDetailsBean.getMobile());
    mEditStreet.setText(shopDetailsBean.getStreet());
    mEditFloor.setText(shopDetailsBean.getAddress());

    // regionName needs at least three comma-separated names, and fewer throw an index exception;
    // for example "A,B,C" is shown as "A / B / C".
    List<String> regionNames = Arrays.asList(shopDetailsBean.getRegionName().split(","));
    mTvInputShopAddress.setText(
        String.format("%s / %s / %s", regionNames.get(0), regionNames.get(1), regionNames.get(2)));
    mGridImages.setNewData(shopImgList);
  }

  @Override public void renderEmpty(List<String> shopImgList) {
    mGridImages.setNewData(shopImgList);
  }

  @Override public void showAddressSelect() {
    mCitySelector.show();
  }

  /**
   * Refreshes the grid's current list without passing a new one.
   */
  @Override public void notifyShopImgListChanged() {
    mGridImages.notifyDataSetChanged();
  }

  @Override public void showPhotoDetail(@NonNull List<String> imgList, int position) {
    // The dialog, pager and adapter are built once, and later calls only swap the data and
    // position.
    if (mPhotoShowDialog == null) {
      mPhotoShowDialog =
          new PopDialogBox(getActivity(), R.style.dialog_box, PopDialogBox.AttributesShow.CENTER,
              0.79, 0);
      View view = View.inflate(getActivity(), R.layout.layout_photos_show, null);
      mPhotoDetailsViewPager = view.findViewById(R.id.view_pager);
      mShopPhotoDetailsAdapter = new ShopPhotoDetailsAdapter();
      // A tap on an image or on the pager closes the dialog.
      mShopPhotoDetailsAdapter.setOnItemViewClickListener(
          (View v) -> mPhotoShowDialog.dismiss());
      mPhotoDetailsViewPager.setAdapter(mShopPhotoDetailsAdapter);
      mPhotoDetailsViewPager.setOnClickListener((view1) -> mPhotoShowDialog.dismiss());
      mPhotoShowDialog.setCustomView(view);
    }
    // Data is set before setCurrentItem so the position refers to the new list; position 2 selects
    // the third image.
    mShopPhotoDetailsAdapter.setNewData(imgList);
    mPhotoDetailsViewPager.setCurrentItem(position);
    mPhotoShowDialog.show();
  }

  @Override public void renderProvinceData(@Nullable List<RegionBean> options1Items,
      @Nullable List<List<RegionBean>> options2Items,
      @Nullable List<List<List<RegionBean>>> options3Items) {
    // Each call replaces any earlier selector with one built on the new region data.
    mCitySelector =
        new CitySelector(getActivity(), options1Items, options2Items, options3Items,
            mCitySelectorListener);
  }

  private CitySelector.CitySelectorListener mCitySelectorListener =
      new CitySelector.CitySelectorListener() {
        @Override public void onOptionsSelect(RegionBean options1, RegionBean options2,
            RegionBean options3) {
          // Shows the three chosen names as "a / b / c" and sends their ids to the presenter as
          // one string, so ids 1, 2 and 3 become "1,2,3".
          mTvInputShopAddress.setText(
              String.format("%s / %s / %s", options1.getName(), options2.getName(),
                  options3.getName()));
          mPresenter.onShopInfoChanged("city_list",
              options1.getRegionId() + "," + options2.getRegionId() + "," + options3.getRegionId());
        }
      };

  private PhotoPopupWindow.OnPopupClickListener mPopWindowClickListener =
      new PhotoPopupWindow.OnPopupClickListener() {

        @Override public void onTakePhoto() {
          mPresenter.takePhoto();
        }

        @Override public void onSelectGallery() {
          mPresenter.selectGallery();
        }
      };

  /**
   * The grid passes the position of the image whose close icon was tapped.
   */
  private PicSelectAdapter.OnImgCloseClickListener mImgCloseClickListener = position -> mPresenter.deletePhoto(position);

  private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = (adapter, view, position)->{
    mPresenter.clickPhotoDetail(position);
  };

  @OnClick(R.id.tv_input_shop_region)
  public void onAddressClicked() {
    mPresenter.onClickShopAddress();
  }


  @OnClick(R.id.tv_submit_shop)
  public void onSubmitClicked() {
    // Reads the four fields' text at tap time and passes it unchecked, empty strings included, to
    // the presenter.
    mPresenter.onClickConfirm(mEditShopName.getText().toString(), mEditPhone.getText().toString(),
        mEditStreet.getText().toString(), mEditFloor.getText().toString());
  }
}
