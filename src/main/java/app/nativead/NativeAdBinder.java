/*
 * Collects the asset views of a Google native ad view into a NativeAdViews snapshot. bind first
 * reads each standard asset view from the NativeAdView and keeps it only if it has the expected
 * widget type. It then finds the extra views (age, favicon, feedback, rating, review count,
 * warning) by key through a BundleViewFinder, whose Bundle maps those keys to view IDs. Every
 * result goes into one Builder, which is then passed to the NativeAdViews constructor to copy its
 * fields.
 */
package app.nativead;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.nativead.NativeAdViews.Builder;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.yandex.mobile.ads.nativeads.Rating;

import org.jetbrains.annotations.NotNull;

public final class NativeAdBinder {
   @NotNull
   public final BundleViewFinder viewFinder;
   /**
    * One Builder is filled in place by every bind call. Each bind calls all thirteen of its
    * setters, so values from an earlier call never carry over into a later result.
    */
   @NotNull
   public final Builder builder;

   public NativeAdBinder(@NotNull Bundle bundle) {
      // Builds its own finder and a fresh Builder from the Bundle, so the Bundle alone decides
      // which keyed views can be found.
      this(new BundleViewFinder(bundle), new Builder());
   }

   public NativeAdBinder(@NotNull BundleViewFinder viewFinder, @NotNull Builder builder) {
      this.viewFinder = viewFinder;
      this.builder = builder;
   }

   @NotNull
   public final NativeAdViews bind(@NotNull NativeAdView adView) {
      Class viewClass = TextView.class;
      View view = adView.getBodyView();
      // Class.isInstance is false for null, so a missing asset and an asset of the wrong widget
      // type both become null. For example, a Button body view is kept because Button extends
      // TextView, while an ImageView body becomes null.
      view = viewClass.isInstance(view) ? (View)viewClass.cast(view) : null;
      Builder viewsBuilder = this.builder.setBodyView((TextView)view);
      viewClass = TextView.class;
      view = adView.getCallToActionView();
      view = viewClass.isInstance(view) ? (View)viewClass.cast(view) : null;
      viewsBuilder = viewsBuilder.setCallToActionView((TextView)view);
      viewClass = TextView.class;
      view = adView.getStoreView();
      view = viewClass.isInstance(view) ? (View)viewClass.cast(view) : null;
      viewsBuilder = viewsBuilder.setStoreView((TextView)view);
      viewClass = ImageView.class;
      view = adView.getIconView();
      view = viewClass.isInstance(view) ? (View)viewClass.cast(view) : null;
      viewsBuilder = viewsBuilder.setIconView((ImageView)view);
      // The image view is looked up but not handed to the builder.
      viewClass = ImageView.class;
      view = adView.getImageView();
      view = viewClass.isInstance(view) ? (View)viewClass.cast(view) : null;
      viewClass = TextView.class;
      view = adView.getPriceView();
      view = viewClass.isInstance(view) ? (View)viewClass.cast(view) : null;
      viewsBuilder = viewsBuilder.setPriceView((TextView)view);
      viewClass = TextView.class;
      view = adView.getAdvertiserView();
      view = viewClass.isInstance(view) ? (View)viewClass.cast(view) : null;
      viewsBuilder = viewsBuilder.setAdvertiserView((TextView)view);
      viewClass = TextView.class;
      view = adView.getHeadlineView();
      view = viewClass.isInstance(view) ? (View)viewClass.cast(view) : null;
      viewsBuilder = viewsBuilder.setHeadlineView((TextView)view);
      viewClass = TextView.class;
      // Extra views come from the Bundle mapping. A key absent from the Bundle gives null, and so
      // does an ID that resolves to a view of another type.
      view = this.viewFinder.findViewByKey(adView, "age");
      view = viewClass.isInstance(view) ? (View)viewClass.cast(view) : null;
      viewsBuilder = viewsBuilder.setAgeView((TextView)view);
      viewClass = ImageView.class;
      view = this.viewFinder.findViewByKey(adView, "favicon");
      view = viewClass.isInstance(view) ? (View)viewClass.cast(view) : null;
      viewsBuilder = viewsBuilder.setFaviconView((ImageView)view);
      viewClass = ImageView.class;
      view = this.viewFinder.findViewByKey(adView, "feedback");
      view = viewClass.isInstance(view) ? (View)viewClass.cast(view) : null;
      viewsBuilder = viewsBuilder.setFeedbackView((ImageView)view);
      BundleViewFinder finder = this.viewFinder;
      Object ratingView = null;

      // The rating lookup is guarded, so any exception thrown while finding the view leaves the
      // rating null instead of failing bind.
      ratingLookup: {
         try {
            ratingView = finder.findViewByKey(adView, "rating");
         } catch (Exception e) {
            ratingView = null;
            break ratingLookup;
         }

         Rating rating;
         // The view found is kept only if it implements the ad library's Rating interface. A plain
         // View registered under "rating" gives null.
         if (ratingView instanceof Rating) {
            rating = (Rating)ratingView;
         } else {
            rating = null;
         }

         // Rating is an interface, so this second check is what lets the value reach setRatingView
         // typed as a View.
         if (rating instanceof View) {
            ratingView = rating;
         } else {
            ratingView = null;
         }
      }

      viewsBuilder = viewsBuilder.setRatingView((View)ratingView);
      viewClass = TextView.class;
      view = this.viewFinder.findViewByKey(adView, "review_count");
      view = viewClass.isInstance(view) ? (View)viewClass.cast(view) : null;
      viewsBuilder = viewsBuilder.setReviewCountView((TextView)view);
      viewClass = TextView.class;
      view = this.viewFinder.findViewByKey(adView, "warning");
      view = viewClass.isInstance(view) ? (View)viewClass.cast(view) : null;
      // NativeAdViews ignores the int argument. The constructor copies the Builder's current
      // fields, so a later bind that changes the Builder leaves this result unchanged.
      return new NativeAdViews(viewsBuilder.setWarningView((TextView)view), 0);
   }
}
