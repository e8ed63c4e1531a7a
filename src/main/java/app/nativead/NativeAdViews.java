/*
 * Holds the views of one native ad layout as a fixed set of references, any of which may be null.
 * Values are gathered in the nested Builder, whose chainable setters fill mutable fields. A
 * NativeAdViews is created from a Builder by copying each field once in the constructor. Only
 * references are copied, so the snapshot does not change when the Builder is later changed or
 * reused, but the views themselves are still shared with the layout.
 */
package app.nativead;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NativeAdViews {
   /**
    * Any field may be null: the Builder starts with every field null, and nothing here requires a
    * value. Callers must check each field before use.
    */
   @Nullable
   public final TextView ageView;
   @Nullable
   public final TextView bodyView;
   @Nullable
   public final TextView callToActionView;
   @Nullable
   public final TextView storeView;
   @Nullable
   public final ImageView faviconView;
   @Nullable
   public final ImageView feedbackView;
   @Nullable
   public final ImageView iconView;
   @Nullable
   public final TextView priceView;
   /**
    * Typed as View rather than a concrete widget, so any View set on the Builder is accepted.
    * NativeAdBinder only passes views that also implement the ad library's Rating interface.
    */
   @Nullable
   public final View ratingView;
   @Nullable
   public final TextView reviewCountView;
   @Nullable
   public final TextView advertiserView;
   @Nullable
   public final TextView headlineView;
   @Nullable
   public final TextView warningView;

   /**
    * Copies all thirteen Builder fields by reference when constructed, so setters called on the
    * Builder afterwards have no effect here. A field never set on the Builder stays null.
    */
   public NativeAdViews(Builder builder) {
      this.ageView = builder.getAgeView();
      this.bodyView = builder.getBodyView();
      this.callToActionView = builder.getCallToActionView();
      this.storeView = builder.getStoreView();
      this.faviconView = builder.getFaviconView();
      this.feedbackView = builder.getFeedbackView();
      this.iconView = builder.getIconView();
      this.priceView = builder.getPriceView();
      this.ratingView = builder.getRatingView();
      this.reviewCountView = builder.getReviewCountView();
      this.advertiserView = builder.getAdvertiserView();
      this.headlineView = builder.getHeadlineView();
      this.warningView = builder.getWarningView();
   }

   /**
    * The int argument is discarded, so this overload gives the same result as the one-argument
    * constructor. Any value, including the 0 that NativeAdBinder passes, behaves the same.
    */
   public NativeAdViews(Builder builder, int marker) {
      this(builder);
   }

   /**
    * Each getter returns its stored reference unchanged, null included.
    */
   @Nullable
   public final TextView getAgeView() {
      return this.ageView;
   }

   @Nullable
   public final TextView getBodyView() {
      return this.bodyView;
   }

   @Nullable
   public final TextView getCallToActionView() {
      return this.callToActionView;
   }

   @Nullable
   public final TextView getStoreView() {
      return this.storeView;
   }

   @Nullable
   public final ImageView getFaviconView() {
      return this.faviconView;
   }

   @Nullable
   public final ImageView getFeedbackView() {
      return this.feedbackView;
   }

   @Nullable
   public final ImageView getIconView() {
      return this.iconView;
   }

   @Nullable
   public final TextView getPriceView() {
      return this.priceView;
   }

   @Nullable
   public final View getRatingView() {
      return this.ratingView;
   }

   @Nullable
   public final TextView getReviewCountView() {
      return this.reviewCountView;
   }

   @Nullable
   public final TextView getAdvertiserView() {
      return this.advertiserView;
   }

   @Nullable
   public final TextView getHeadlineView() {
      return this.headlineView;
   }

   @Nullable
   public final TextView getWarningView() {
      return this.warningView;
   }

   /**
    * Mutable collector for the views. Each setter returns the same Builder so calls can be
    * chained. One instance can feed several NativeAdViews, because construction copies its fields.
    */
   public static final class Builder {
      /**
       * The fields are public and non-final, so they can also be assigned directly. The
       * NativeAdViews constructor reads whatever value was set last, whether it came through a
       * setter or a direct assignment.
       */
      @Nullable
      public TextView ageView;
      @Nullable
      public TextView bodyView;
      @Nullable
      public TextView callToActionView;
      @Nullable
      public TextView storeView;
      @Nullable
      public ImageView faviconView;
      @Nullable
      public ImageView feedbackView;
      @Nullable
      public ImageView iconView;
      @Nullable
      public TextView priceView;
      /**
       * Accepts any View, matching the type of NativeAdViews.ratingView.
       */
      @Nullable
      public View ratingView;
      @Nullable
      public TextView reviewCountView;
      @Nullable
      public TextView advertiserView;
      @Nullable
      public TextView headlineView;
      @Nullable
      public TextView warningView;

      /**
       * Each setter stores its argument, null included, replacing any earlier value, and returns
       * this. Calling a setter twice keeps only the second value; for example,
       * setAgeView(a).setAgeView(null) leaves ageView null.
       */
      @NotNull
      public final Builder setAdvertiserView(@Nullable TextView advertiserView) {
         this.advertiserView = advertiserView;
         return this;
      }

      @NotNull
      public final Builder setAgeView(@Nullable TextView ageView) {
         this.ageView = ageView;
         return this;
      }

      @NotNull
      public final Builder setBodyView(@Nullable TextView bodyView) {
         this.bodyView = bodyView;
         return this;
      }

      @NotNull
      public final Builder setCallToActionView(@Nullable TextView callToActionView) {
         this.callToActionView = callToActionView;
         return this;
      }

      @NotNull
      public final Builder setFaviconView(@Nullable ImageView faviconView) {
         this.faviconView = faviconView;
         return this;
      }

      @NotNull
      public final Builder setFeedbackView(@Nullable ImageView feedbackView) {
         this.feedbackView = feedbackView;
         return this;
      }

      @NotNull
      public final Builder setHeadlineView(@Nullable TextView headlineView) {
         this.headlineView = headlineView;
         return this;
      }

      @NotNull
      public final Builder setIconView(@Nullable ImageView iconView) {
         this.iconView = iconView;
         return this;
      }

      @NotNull
      public final Builder setPriceView(@Nullable TextView priceView) {
         this.priceView = priceView;
         return this;
      }

      @NotNull
      public final Builder setRatingView(@Nullable View ratingView) {
         this.ratingView = ratingView;
         return this;
      }

      @NotNull
      public final Builder setReviewCountView(@Nullable TextView reviewCountView) {
         this.reviewCountView = reviewCountView;
         return this;
      }

      @NotNull
      public final Builder setStoreView(@Nullable TextView storeView) {
         this.storeView = storeView;
         return this;
      }

      @NotNull
      public final Builder setWarningView(@Nullable TextView warningView) {
         this.warningView = warningView;
         return this;
      }

      /**
       * The getters expose the current field values, and the NativeAdViews constructor reads them
       * all in a single pass.
       */
      @Nullable
      public final TextView getAgeView() {
         return this.ageView;
      }

      @Nullable
      public final TextView getBodyView() {
         return this.bodyView;
      }

      @Nullable
      public final TextView getCallToActionView() {
         return this.callToActionView;
      }

      @Nullable
      public final TextView getStoreView() {
         return this.storeView;
      }

      @Nullable
      public final ImageView getFaviconView() {
         return this.faviconView;
      }

      @Nullable
      public final ImageView getFeedbackView() {
         return this.feedbackView;
      }

      @Nullable
      public final ImageView getIconView() {
         return this.iconView;
      }

      @Nullable
      public final TextView getPriceView() {
         return this.priceView;
      }

      @Nullable
      public final View getRatingView() {
         return this.ratingView;
      }

      @Nullable
      public final TextView getReviewCountView() {
         return this.reviewCountView;
      }

      @Nullable
      public final TextView getAdvertiserView() {
         return this.advertiserView;
      }

      @Nullable
      public final TextView getHeadlineView() {
         return this.headlineView;
      }

      @Nullable
      public final TextView getWarningView() {
         return this.warningView;
      }
   }
}
