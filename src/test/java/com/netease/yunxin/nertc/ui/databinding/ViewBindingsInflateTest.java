/*
 * Calls each listed binding's static inflate(LayoutInflater) through reflection under Robolectric,
 * then measures and lays out the root. Errors from inflating, binding or laying out any listed
 * layout surface as test failures.
 */
package com.netease.yunxin.nertc.ui.databinding;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewBindingsInflateTest {
  /**
   * Only classes listed here are checked; a new binding class is covered only once it is added
   * here.
   */
  private static final Class<?>[] BINDINGS = {
    ActivityGroupCallLayoutBinding.class, ActivityP2PcallBinding.class,
    ActivityP2pCallFragmentBinding.class, FragmentGroupMemberBinding.class,
    FragmentP2pAudioCalleeBinding.class, FragmentP2pAudioCallerBinding.class,
    FragmentP2pAudioOnTheCallBinding.class, FragmentP2pVideoCalleeBinding.class,
    FragmentP2pVideoCallerBinding.class, FragmentP2pVideoOnTheCallBinding.class,
    ViewFloatingWindowBinding.class, ViewGroupCalleeLayoutBinding.class,
    ViewGroupMemberPageBinding.class, ViewItemGroupMemberAvatartLayoutBinding.class,
    ViewItemGroupMemberOnTheCallLayoutBinding.class, ViewOverlayPermissionTipDialogBinding.class,
    ViewPermissionTipDialogBinding.class, ViewSwitchCallTypeTipDialogBinding.class,
  };

  // Each layout holds every view its bind() looks up, with the type it casts to.
  @Test
  public void everyBindingInflatesAndBindsItsLayout() throws Exception {
    LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
    for (Class<?> c : BINDINGS) {
      // Method.invoke wraps an exception thrown by inflate in InvocationTargetException, which the
      // throws clause lets fail the test.
      ViewBinding binding =
          (ViewBinding) c.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
      View root = binding.getRoot();
      assertNotNull(c.getSimpleName(), root);
      // The width is exactly 1080 px and the height at most 1920 px; layout then uses the measured
      // height.
      root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
      root.layout(0, 0, 1080, root.getMeasuredHeight());
    }
  }
}
