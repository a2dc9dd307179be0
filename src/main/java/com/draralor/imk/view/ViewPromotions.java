/*
 * Shows one promotion banner inside the responsive UI activity, filled from the first promotion on
 * the user loaded from shared preferences. onCreate loads the user, registers on the event bus and
 * reads the upsell flag from the arguments; onCreateView binds the widgets, and onViewCreated
 * fills them and tags each clickable view with an action. A click posts a PromotionEvent on the
 * shared bus, and this registered fragment receives it in promotionEvent. There, buy opens payment
 * info, and cancel, enabled and back either open the upsell flow or navigate back. onDestroy
 * clears two stored flags and unregisters from the bus.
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
import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.PromotionEvent;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.AvailablePromotions;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.PromotionsUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class ViewPromotions  extends ViewCommon implements View.OnClickListener
{

    private static final String TAG = "ViewPromotions";

    private Context mContext;

    private Activity mActivity;

    /**
     * Set only right after registering in onCreate, so onDestroy unregisters only an instance that
     * was registered.
     */
    private boolean mBusRegistered = false;

    private PaymentTypeReq paymentTypeReq;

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
     * Promotion bound to the views; onViewCreated sets it to the first entry of the user's
     * promotions, and it stays null when the user has none.
     */
    private AvailablePromotions promotionSelected;

    /**
     * Flow MP Session
     */
    private int flowSession;

    /**
     * INDICATES IF MUST SHOW UPSELL VIEW OR BACK NAVAGATION
     */
    private boolean showUpsellScreen = false;
    /**
     * SE EXISTE UM PLANO ATIVO
     */
    private boolean existPlan = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initController();

        mContext = MyApplication.getAppContext();
        // The user is read once here and onViewCreated uses this snapshot, so promotions stored
        // later appear only when the fragment is created again.
        user = User.loadSharedPreference(mContext);

        // Registering in onCreate, before any view exists, lets promotionEvent receive the events
        // that onClick posts until onDestroy unregisters.
        BusProvider.getInstance().register(this);
        mBusRegistered = true;

        flowSession = PromotionsUtils.getFlowMpSession();

        // With no arguments or no "show_upsell_screen" key, showUpsellScreen stays false and
        // cancel, enabled and back all fall through to back navigation.
        if(this.getArguments()!=null)
        {
            showUpsellScreen = this.getArguments().getBoolean("show_upsell_screen",false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // mActivity is set in onAttach; the cast requires the host to be a ResponsiveUIActivity,
        // and the toolbar title comes from the "title_view_promotion" metadata entry.
        if(mActivity!=null)
        {
            ((ResponsiveUIActivity)mActivity).showMusicIdButton(false);
            ((ResponsiveUIActivity)mActivity).modificarToolbar(
                    false, ApaManager.getInstance().getMetadata().getString("title_view_promotion"));
            ((ResponsiveUIActivity)mActivity).showOrHideMenuAndToolbar(MyApplication.isShowMenu());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the container passed in is not used and its layout
        // params are not applied to the root.
        View rootView = View.inflate(getActivity(), R.layout.promotion_banner, null);

        // The "seMostroImeiPromo" flag is stored as true each time the banner view is built.
        PromotionsUtils.setValueDataStorage(this.context,"seMostroImeiPromo", true);

        View topHeader = rootView.findViewById(R.id.top_header);
        // Forced visible here, while the landing variant leaves the header as the layout defines
        // it.
        topHeader.setVisibility(View.VISIBLE);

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

        // Each level is checked, so a missing user, a null array or an empty array leaves every
        // widget unfilled and attaches no click listener, and then no event is ever posted from
        // this view.
        if (user != null && user.getAvailablePromotions() != null && user.getAvailablePromotions().length > 0) {
            // Only the first available promotion is shown
            promotionSelected = user.getAvailablePromotions()[0];

            mFrameLayout.setVisibility(View.VISIBLE);

            // Each image gets its own loader bound to its target view: the container receives the
            // bitmap as its background, and the two ImageViews receive it as their content.
            mImageManager.setImageWithListener(promotionSelected.getBackgroundImagePath(), this.new promotionImageLoader(mFrameLayout, R.drawable.test_promo_back),null);

            // onClick casts the view's tag to PromotionEventAction, so every view that gets this
            // listener must carry such a tag.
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

            // promotionEvent has no case for PROMOTION_NOTES, so tapping the notes reaches the
            // default branch and does nothing there.
            mTermsCondsTxt.setTag(PromotionEvent.PromotionEventAction.PROMOTION_NOTES);
            mTermsCondsTxt.setOnClickListener(this);
        }

    }

    /**
     * Inner class, so it reaches the fragment's mContext for resources; it chooses how to apply
     * the bitmap by the runtime type of the target view, and a view of any other type is left
     * unchanged.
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
                // Building the drawable with resources gives it the display density, so the
                // background is scaled like other resources.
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
        // The action travels through the bus instead of being handled here, so promotionEvent on
        // this fragment, and any other registered subscriber, reacts to it.
        PromotionEvent.PromotionEventAction action = (PromotionEvent.PromotionEventAction) v.getTag();
        BusProvider.getInstance().post(new PromotionEvent(action));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Both stored flags are reset on every destroy, whichever action closed the banner.
        DiskUtility.getInstance().setValueDataStorage(context, "showOneViewPromo", Boolean.valueOf(false));
        DiskUtility.getInstance().setValueDataStorage(context, "upsellFromDeeplink", Boolean.valueOf(false));

        if(mBusRegistered) BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void promotionEvent(PromotionEvent promotionEvent)
    {
        // For example, a cancel tap with showUpsellScreen true calls showUpsellScreen, while the
        // same tap with it false asks the activity to navigate back; enabled and back behave the
        // same way.
        switch (promotionEvent.action)
        {
            case PROMOTION_BUY:

                PromotionsUtils.callPaymentInfo(this.getActivity());

                break;

            case PROMOTION_CANCEL:
            {
                if(showUpsellScreen)
                {
                    this.showUpsellScreen();
                }else
                {
                    ((ResponsiveUIActivity)this.getActivity()).backNavagation();
                }

            }
            break;

            case PROMOTION_ENABLED:
            {
                if(showUpsellScreen)
                {
                    this.showUpsellScreen();
                }else
                {
                    ((ResponsiveUIActivity)this.getActivity()).backNavagation();
                }
            }
                break;

            case BACK_NAVIGATION:
            {
                if(showUpsellScreen)
                {
                    this.showUpsellScreen();
                }else
                {
                    ((ResponsiveUIActivity)this.getActivity()).backNavagation();
                }

            }
            break;

            default:
                break;
        }
    }

    private void showUpsellScreen()
    {
        // Recomputed on each call: a subscription that is not a preview counts as an existing
        // plan, so isPreview() false opens the PLANOS_INFO state and true starts the subscription
        // flow of the upsell mapping controller.
        existPlan = !MySubscription.getInstance(this.getActivity().getApplicationContext()).isPreview();
        Bundle bundle = new Bundle();
        // The bundle reaches only the existing-plan branch; the subscription branch is given null.
        bundle.putBoolean("USE_NAVIGATION_BACK", true);
        if(existPlan)
        {
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PLANOS_INFO.setBundle(bundle));
        }
        else
        {
            ControllerUpsellMapping.getInstance().atSubscription(getActivity(),null);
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
