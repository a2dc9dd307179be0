/*
 * Shows the same promotion banner inside the landing activity, filled from the first promotion on
 * the user loaded from shared preferences. onCreate loads the user, registers on the event bus and
 * reads the flow session once. Clicks post a PromotionEvent that this registered fragment handles
 * in promotionEvent. The buy and cancel routes there depend on that flow session, and cancel also
 * depends on connectivity and on whether the application holds a deeplink. On resume the host's
 * toolbar is hidden, and onDestroy only unregisters from the bus.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.imagemanager.interfaces.ImageListener;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.activities.LandingUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.PromotionEvent;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.AvailablePromotions;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.PromotionsUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class ViewPromotionsLanding extends ViewCommon implements View.OnClickListener
{
    private static final String TAG = "ViewPromotionsLanding";

    private Context mContext;

    private Activity mActivity;

    /**
     * Set only right after registering in onCreate, so onDestroy unregisters only an instance that
     * was registered.
     */
    private boolean mBusRegistered = false;

    /**
     * User
     */
    private User user;

    private FrameLayout mFrameLayout;
    private ImageButton mCloseBtn;
    private TextView mHeaderTxt;
    private ImageView mSmartPhoneImg;
    private ImageView mBrandImg;
    private TextView mDetail;
    private Button mBuyBtn;
    private TextView mTermsCondsTxt;
    /**
     * Set in onViewCreated in the same block that attaches the buy listener; the buy branch for
     * flow session 1 reads it.
     */
    private AvailablePromotions promotionSelected;

    /**
     * Flow MP Session
     */
    private int flowSession;

    /**
     * SE EXISTE UM PLANO ATIVO
     */
    private boolean existPlan = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initController();

        mContext = MyApplication.getAppContext();
        user = User.loadSharedPreference(mContext);

        BusProvider.getInstance().register(this);
        mBusRegistered = true;

        // Fixed for the fragment's life: 2 and 1 choose their own buy and cancel routes in
        // promotionEvent, and any other value takes the last branch.
        flowSession = PromotionsUtils.getFlowMpSession();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // mActivity comes from onAttach, and the cast requires a LandingUIActivity host; the
        // toolbar is hidden again on each resume.
        if(mActivity!=null)
        {
            ((LandingUIActivity)mActivity).ocultaToolbar(true);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the container passed in is not used and its layout
        // params are not applied.
        View rootView = View.inflate(getActivity(), R.layout.promotion_banner, null);

        // The "seMostroImeiPromo" flag is stored as true each time the banner view is built.
        PromotionsUtils.setValueDataStorage(this.context,"seMostroImeiPromo", true);

        mFrameLayout = (FrameLayout) rootView.findViewById(R.id.promo_fl_container);
        mCloseBtn = (ImageButton) rootView.findViewById(R.id.promo_cancel_btn);
        mHeaderTxt = (TextView) rootView.findViewById(R.id.promo_header_txtview);
        mSmartPhoneImg = (ImageView) rootView.findViewById(R.id.promo_smartphone_imgview);
        mBrandImg = (ImageView) rootView.findViewById(R.id.promo_brand_imgview);
        mDetail = (TextView) rootView.findViewById(R.id.promo_detail_txtview);
        mBuyBtn = (Button) rootView.findViewById(R.id.promo_buy_btn);
        mTermsCondsTxt = (TextView) rootView.findViewById(R.id.promo_notes_txtview);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        User user = this.user;

        // A missing user, a null array or an empty array leaves the widgets unfilled and attaches
        // no listener, so nothing is posted from this view.
        if (user != null && user.getAvailablePromotions() != null && user.getAvailablePromotions().length > 0) {
            // Only the first available promotion is shown
            promotionSelected = user.getAvailablePromotions()[0];

            mFrameLayout.setVisibility(View.VISIBLE);

            // One loader per target: the container receives the bitmap as its background, and the
            // ImageViews receive it as their content.
            mImageManager.setImageWithListener(promotionSelected.getBackgroundImagePath(), this.new promotionImageLoader(mFrameLayout, R.drawable.test_promo_back),null);

            mCloseBtn.setTag(PromotionEvent.PromotionEventAction.PROMOTION_CANCEL);
            mCloseBtn.setOnClickListener(this);

            mHeaderTxt.setText(promotionSelected.getHeaderText());

            mImageManager.setImageWithListener(promotionSelected.getImagePath(), this.new promotionImageLoader(mSmartPhoneImg, R.drawable.test_promo_alcatel),null);

            mImageManager.setImageWithListener(promotionSelected.getBrandImagePath(), this.new promotionImageLoader(mBrandImg,R.drawable.test_promo_logo_alcatel),null);

            mDetail.setText(promotionSelected.getDetailText());


            mBuyBtn.setText(promotionSelected.getButtonText());

            mBuyBtn.setTag(PromotionEvent.PromotionEventAction.PROMOTION_BUY);
            mBuyBtn.setOnClickListener(this);

            mTermsCondsTxt.setText(promotionSelected.getNotesText());

            // PROMOTION_NOTES has no case in promotionEvent, so tapping the notes reaches the
            // default branch.
            mTermsCondsTxt.setTag(PromotionEvent.PromotionEventAction.PROMOTION_NOTES);
            mTermsCondsTxt.setOnClickListener(this);
        }
    }

    /**
     * Inner class using the fragment's mContext; a target that is neither a FrameLayout nor an
     * ImageView is left unchanged.
     */
    class promotionImageLoader implements ImageListener
    {
        private View mPromotionView;

        private int mDefResource;

        public promotionImageLoader(View promotionView, int defResource)
        {
            this.mPromotionView = promotionView;

            this.mDefResource = defResource;
        }


        public void onLoadSuccess( Bitmap image) {
            if(mPromotionView instanceof FrameLayout)
            {
                mPromotionView.setBackground(new BitmapDrawable(mContext.getResources(), image));
            } else if(mPromotionView instanceof ImageView)
            {
                // Clear the previous image before setting the loaded one
                ((ImageView)(this.mPromotionView)).setImageDrawable(null);
                ((ImageView)(this.mPromotionView)).setImageBitmap(image);
            }

        }


        public void onLoadFailed(Drawable errorDrawable) {

        }


        public void onLoadPrepare(Drawable placeholderDrawable) {

        }
    }

    @Override
    public void onClick(View v)
    {
        // onClick casts the tag to PromotionEventAction, so every view that gets this listener
        // must carry such a tag.
        PromotionEvent.PromotionEventAction action = (PromotionEvent.PromotionEventAction) v.getTag();
        BusProvider.getInstance().post(new PromotionEvent(action));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(mBusRegistered) BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void promotionEvent(PromotionEvent promotionEvent)
    {
        switch (promotionEvent.action)
        {
            case PROMOTION_BUY:
                // Flow session 2 skips payment and opens anonymous login with "not now" disabled
                // and the store's current country code.
                if(this.flowSession == 2)
                {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isNotNowDisabled",true);
                    bundle.putString("current_country_landing_ui",Store.getCountryCode(this.getActivity()));
                    ((LandingUIActivity)mActivity).alteraEstadoEExecuta(LandingUIState.LOGIN_ANONYMOUS.setBundle(bundle));
                }else if(this.flowSession == 1)
                {
                    // Flow session 1 opens payment info only when the promotion requires payment;
                    // otherwise a buy tap changes nothing here.
                    if(PromotionsUtils.hasPromotionRequiredPayment(promotionSelected))
                    {
                        PromotionsUtils.callPaymentInfo(this.getActivity());
                    }
                }else
                {
                    // Any other flow value, for example 0, always opens payment info.
                    PromotionsUtils.callPaymentInfo(this.getActivity());
                }
                break;
            case PROMOTION_CANCEL:
            {
                MyApplication application = (MyApplication) this.getActivity().getApplication();
                // Navigation happens only when offline or when the application holds no deeplink;
                // online with a deeplink, cancel does nothing here.
                if(Connectivity.isOfflineMode(this.getActivity()) || !application.hasDeeplink())
                {
                    if(this.flowSession == 2)
                    {
                        Bundle bundle = new Bundle();
                        // Flow session 2 returns to the landing state with the country code
                        // lowercased under "extra_country".
                        bundle.putString("extra_country", Store.getCountryCode(mActivity).toLowerCase());
                        ((LandingUIActivity)this.mActivity).alteraEstadoEExecuta(LandingUIState.LANDING.setBundle(bundle));
                    }else if(this.flowSession == 1)
                    {
                        // Flow session 1 goes to the start activity instead of a landing state.
                        PromotionsUtils.goStartActivity(mActivity);
                    }else
                    {
                        ((LandingUIActivity)this.mActivity).backNavagation();
                    }
                }
            }
            break;
            // Unlike the responsive variant, enabled and back always navigate back, with no upsell
            // branch.
            case PROMOTION_ENABLED:
            {
                ((LandingUIActivity)this.mActivity).backNavagation();
            }
                break;
            case BACK_NAVIGATION:
            {
                ((LandingUIActivity)this.mActivity).backNavagation();
            }
            break;
            default:
                break;
        }
    }

    /**
     * The pager, content and menu hooks required by ViewCommon do nothing here: positions return 0
     * and there is no primary controller.
     */
    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> links, int position, View v) {

    }

    @Override
    public void setPagerPosition(int position) {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public int getMenuItemPosition(boolean isFirstRequest) {
        return 0;
    }


}
