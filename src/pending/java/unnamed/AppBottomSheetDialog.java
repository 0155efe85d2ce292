/*
 * Puts a dialog's content into a bottom sheet layout that is inflated on first need, with a
 * BottomSheetBehavior attached to the sheet. Every setContentView variant goes through
 * wrapInBottomSheet, which replaces the sheet's content and returns the outer container for the
 * base dialog to show. The cancelable flag is mirrored to the behavior and to a back-handler
 * registration that is made on window attach, dropped on detach, and updated by setCancelable.
 * When edgeToEdge is set, insets listeners are installed and the container may draw behind the
 * navigation bar.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.insets.ProtectionLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import flar2.appdashboard.R;

import java.util.WeakHashMap;

public final class AppBottomSheetDialog extends AlertDialogCompat {
   public BottomSheetBehavior behavior;
   /**
    * Built from the behavior and the sheet; its view, backHandler and callback fields drive
    * back-handler registration.
    */
   public DataRequest behaviorHelper;
   public FrameLayout bottomSheet;
   /**
    * Starts true and is kept in step with the behavior by setCancelable.
    */
   public boolean cancelable = true;
   /**
    * Written only by setCanceledOnTouchOutside, which also marks the setting as explicitly made.
    */
   public boolean canceledOnTouchOutside;
   public boolean canceledOnTouchOutsideSet;
   public FrameLayout container;
   public CoordinatorLayout coordinator;
   public EdgeToEdgeHelper edgeToEdgeHelper;
   public boolean edgeToEdge;
   public SheetCallback sheetCallback;

   public AppBottomSheetDialog(Context context, int theme) {
      super(context, theme);
   }

   /**
    * Runs once: later calls see a non-null container and return, so sheetCallback and cancelable
    * reach the behavior only at that first call.
    */
   public final void ensureBottomSheetCreated() {
      if (this.container == null) {
         FrameLayout container = (FrameLayout)View.inflate(this.getContext(), R.layout.design_bottom_sheet_dialog, null);
         this.container = container;
         ProtectionLayout protectionLayout = (ProtectionLayout)container.findViewById(R.id.protection_layout);
         this.coordinator = (CoordinatorLayout)this.container.findViewById(R.id.coordinator);
         this.bottomSheet = (FrameLayout)this.container.findViewById(R.id.design_bottom_sheet);
         this.behavior = BottomSheetBehavior.D(this.bottomSheet);
         this.behavior.x(this.sheetCallback);
         this.behavior.K(this.cancelable);
         this.behaviorHelper = new DataRequest(this.behavior, this.bottomSheet);
      }
   }

   /**
    * A layout id is inflated against the coordinator, without attaching it, only when no view is
    * given.
    */
   public final FrameLayout wrapInBottomSheet(View view, int layoutRes, ViewGroup.LayoutParams params) {
      this.ensureBottomSheetCreated();
      CoordinatorLayout coordinator = (CoordinatorLayout)this.container.findViewById(R.id.coordinator);
      if (layoutRes != 0 && view == null) {
         view = this.getLayoutInflater().inflate(layoutRes, coordinator, false);
      }

      if (this.edgeToEdge) {
         FrameLayout container = this.container;
         RangeState insetsListener = new RangeState(this, (byte)10);
         WeakHashMap viewProperties = ViewHelper.viewProperties;
         InsetsCompat.installInsetsListener(container, insetsListener);
      }

      // Clears earlier content, so each setContentView replaces the content rather than adding to
      // it.
      this.bottomSheet.removeAllViews();
      ViewGroup bottomSheet = this.bottomSheet;
      if (params == null) {
         bottomSheet.addView(view);
      } else {
         bottomSheet.addView(view, params);
      }

      coordinator.findViewById(R.id.touch_outside).setOnClickListener(new OutsideClickListener(this, (byte)3));
      ViewHelper.setApplyInsetsListener(this.bottomSheet, new ApplyInsetsListener(this, (byte)2));
      this.bottomSheet.setOnTouchListener(new TouchBlocker((byte)1));
      return this.container;
   }

   @Override
   public void cancel() {
      // Forces the sheet and behavior to exist before the base cancel runs.
      this.getBehavior();
      super.cancel();
   }

   public BottomSheetBehavior getBehavior() {
      if (this.behavior == null) {
         this.ensureBottomSheetCreated();
      }

      return this.behavior;
   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      Window window = this.getWindow();
      if (window != null) {
         boolean drawBehindNavigationBar;
         // Below API 35, the navigation bar colour's alpha decides; from API 35 the alpha is taken
         // as 0, so edge-to-edge alone turns this on.
         if (this.edgeToEdge && Color.alpha(Build.VERSION.SDK_INT < 35 ? window.getNavigationBarColor() : 0) < 255) {
            drawBehindNavigationBar = true;
         } else {
            drawBehindNavigationBar = false;
         }

         View container = this.container;
         if (container != null) {
            container.setFitsSystemWindows(!drawBehindNavigationBar);
         }

         CoordinatorLayout coordinator = this.coordinator;
         if (coordinator != null) {
            coordinator.setFitsSystemWindows(!drawBehindNavigationBar);
         }

         WindowHelper.setSystemBarsAppearance(window, !drawBehindNavigationBar);
         EdgeToEdgeHelper helper = this.edgeToEdgeHelper;
         if (helper != null) {
            helper.apply(window);
         }
      }

      DataRequest behaviorHelper = this.behaviorHelper;
      if (behaviorHelper != null) {
         View view = (View)behaviorHelper.view;
         boolean cancelable = this.cancelable;
         BackHandler backHandler = (BackHandler)behaviorHelper.backHandler;
         // The same steps run in setCancelable: register the back callback for the sheet view when
         // cancelable, otherwise unregister it.
         if (cancelable) {
            if (backHandler != null) {
               backHandler.register((SelectionListener)behaviorHelper.callback, view, false);
               return;
            }
         } else if (backHandler != null) {
            backHandler.unregister(view);
         }
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Window window = this.getWindow();
      if (window != null) {
         if (Build.VERSION.SDK_INT < 35) {
            window.setStatusBarColor(0);
         }

         // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, and -1 is MATCH_PARENT, so the
         // window fills the screen in both directions.
         window.addFlags(Integer.MIN_VALUE);
         window.setLayout(-1, -1);
      }
   }

   @Override
   public void onDetachedFromWindow() {
      // Reverses onAttachedToWindow by detaching the helper from the window and dropping the back
      // callback.
      EdgeToEdgeHelper helper = this.edgeToEdgeHelper;
      if (helper != null) {
         helper.apply(null);
      }

      DataRequest behaviorHelper = this.behaviorHelper;
      if (behaviorHelper != null) {
         BackHandler backHandler = (BackHandler)behaviorHelper.backHandler;
         if (backHandler != null) {
            backHandler.unregister((View)behaviorHelper.view);
         }
      }
   }

   @Override
   public void onStart() {
      super.onStart();
      BottomSheetBehavior behavior = this.behavior;
      // Calls setState(4) on start only when the behavior's P field reads 5; in any other case the
      // state is left as it is.
      if (behavior != null && behavior.P == 5) {
         behavior.setState(4);
      }
   }

   @Override
   public void setCancelable(boolean cancelable) {
      super.setCancelable(cancelable);
      // Does nothing beyond the base call when the value is unchanged. Without a window,
      // registration waits for onAttachedToWindow.
      if (this.cancelable != cancelable) {
         this.cancelable = cancelable;
         BottomSheetBehavior behavior = this.behavior;
         if (behavior != null) {
            behavior.K(cancelable);
         }

         if (this.getWindow() != null) {
            DataRequest behaviorHelper = this.behaviorHelper;
            if (behaviorHelper != null) {
               View view = (View)behaviorHelper.view;
               boolean isCancelable = this.cancelable;
               BackHandler backHandler = (BackHandler)behaviorHelper.backHandler;
               if (isCancelable) {
                  if (backHandler != null) {
                     backHandler.register((SelectionListener)behaviorHelper.callback, view, false);
                     return;
                  }
               } else if (backHandler != null) {
                  backHandler.unregister(view);
               }
            }
         }
      }
   }

   @Override
   public void setCanceledOnTouchOutside(boolean cancel) {
      super.setCanceledOnTouchOutside(cancel);
      if (cancel && !this.cancelable) {
         // Sets the field directly rather than through setCancelable, so the behavior and back
         // handler are not updated here.
         this.cancelable = true;
      }

      this.canceledOnTouchOutside = cancel;
      this.canceledOnTouchOutsideSet = true;
   }

   @Override
   public void setContentView(int layoutRes) {
      super.setContentView(this.wrapInBottomSheet(null, layoutRes, null));
   }

   @Override
   public void setContentView(View view) {
      super.setContentView(this.wrapInBottomSheet(view, 0, null));
   }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(this.wrapInBottomSheet(view, 0, params));
   }
}
