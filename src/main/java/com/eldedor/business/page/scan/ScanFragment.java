/*
 * Scans QR codes either live, through a CaptureFragment placed in the layout_scan container, or
 * from a single picture picked in the photo album. render, called by the presenter, builds the
 * capture fragment and the not-found hint. Both sources report through the shared analyzeCallback.
 * On success it hands the decoded string to the presenter's analyze. On failure it plays a fading
 * hint and pauses and then resumes the capture fragment. The album is started through the activity
 * with request code 1, so its result reaches onActivityResult here only when the hosting activity
 * passes it on.
 */
package com.eldedor.business.page.scan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldedor.andromeda.kit.validate.ValidateKit;
import com.eldedor.business.R;
import com.eldedor.business.page.base.BaseFragment;
import com.eldedor.business.page.photoalbum.PhotoAlbumActivity;
import com.eldedor.business.widget.nav.TogoToolbar;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.List;

public class ScanFragment extends BaseFragment<ScanContract.Presenter> implements ScanContract.View {
  /**
   * Request code for the album pick, matched again in onActivityResult.
   */
  private static final int REQUEST_SELECT_PICK = 1;
  @BindView(R.id.toolbar) TogoToolbar mToolbar;
  @BindView(R.id.tvQrCodeNotFound) TextView mTvQrCodeNotFound;
  private CaptureFragment mCaptureFragment;
  private CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
    @Override public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
      mPresenter.analyze(result);
    }

    @Override public void onAnalyzeFailed() {
      showQrCodeNotFound();
      // Cycling the capture fragment through onPause and onResume makes it start over after a
      // failed decode.
      mCaptureFragment.onPause();
      mCaptureFragment.onResume();
    }
  };

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_scan, container, false);
    mUnbinder = ButterKnife.bind(this, view);
    mToolbar.setOnLeftImg1Listener(this::goBack);
    mToolbar.setOnRightTextListener(() -> {
      Intent intent = new Intent(getActivity(), PhotoAlbumActivity.class);
      // Limits the album to one picture, because only the first returned path is decoded.
      intent.putExtra(PhotoAlbumActivity.MAX_SELECT_LENGTH, 1);
      requireActivity().startActivityForResult(intent, REQUEST_SELECT_PICK);
    });
    return view;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_SELECT_PICK && resultCode == Activity.RESULT_OK) {
      List<String> stringArrayList = data.getStringArrayListExtra(PhotoAlbumActivity.IMAGE_DATA);
      // Decoding runs only when the check on the returned list passes, and then only on its first
      // path.
      if (ValidateKit.assertNotEmpty(stringArrayList)) {
        CodeUtils.analyzeBitmap(stringArrayList.get(0), analyzeCallback);
      }
    }
  }

  @Override public void render() {
    // Each call to render builds a new capture fragment that replaces the one already in
    // layout_scan.
    mCaptureFragment = new CaptureFragment();
    CodeUtils.setFragmentArgs(mCaptureFragment, R.layout.my_camera);
    mCaptureFragment.setAnalyzeCallback(analyzeCallback);

    FragmentManager fm = getChildFragmentManager();
    fm.beginTransaction()
        .replace(R.id.layout_scan, mCaptureFragment)
        .commit();

    SpannableString spannableString = new SpannableString("未发现二维码\n轻触屏幕继续扫描");
    // Start index 7 skips the six characters of the first line plus the newline, so the 14dp size
    // covers the whole second line up to the text length of 15.
    spannableString.setSpan(new AbsoluteSizeSpan(14, true), 7,
        spannableString.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
    mTvQrCodeNotFound.setText(spannableString);
  }

  private void showQrCodeNotFound() {
    // Setting alpha to 0 before showing the view keeps the hint from flashing at full opacity
    // before the fade-in starts.
    mTvQrCodeNotFound.setAlpha(0.0f);
    mTvQrCodeNotFound.setVisibility(View.VISIBLE);
    ObjectAnimator objectAnimator =
        ObjectAnimator.ofFloat(mTvQrCodeNotFound, "alpha", 0.0f, 1.0f);
    // One repeat in REVERSE mode gives a single 600 ms fade-in followed by a 600 ms fade-out back
    // to alpha 0.
    objectAnimator.setRepeatCount(1);
    objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
    objectAnimator.setDuration(600);
    objectAnimator.setInterpolator(new AccelerateInterpolator());

    objectAnimator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationRepeat(Animator animator) {
        super.onAnimationRepeat(animator);

        // hold the fully shown hint before fading it out again
        animator.pause();
        // new Handler() uses the looper of the calling thread, the UI thread where the animator's
        // listeners run; with the 2000 ms pause the hint is on screen for about 3200 ms in all.
        new Handler().postDelayed(() -> animator.resume(), 2000);
      }

      @Override public void onAnimationEnd(Animator animation) {
        // Ends after the fade out (repeat mode REVERSE); isReverse would tell only of reverse().
        mTvQrCodeNotFound.setVisibility(View.INVISIBLE);
        animation.cancel();
      }
    });
    objectAnimator.start();
  }
}
