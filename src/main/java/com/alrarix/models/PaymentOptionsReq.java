/*
 * PaymentOptionsReq holds a payment options payload read by Gson: a list of store payment entries
 * and the current user's payment details. The store entries are read through StoreItemDeserializer
 * rather than Gson's own list handling. User and its nested MobileInfoBean can also be written to
 * and rebuilt from an Android Parcel, each with its own fixed field order. The outer class and
 * StoreItem do not implement Parcelable.
 */
package com.alrarix.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrarix.models.deserializers.StoreItemDeserializer;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

public class PaymentOptionsReq {

    /**
     * The JsonAdapter annotation makes Gson pass the store value to StoreItemDeserializer instead
     * of its reflective list adapter, so that class decides how each entry is built.
     */
    @JsonAdapter(StoreItemDeserializer.class)
    private List<StoreItem> store;
    private User user;

    public List<StoreItem> getStore() {
        return store;
    }

    public void setStore(List<StoreItem> store) {
        this.store = store;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * StoreItem is one entry of the store list. It holds identifiers for the entry, its payment
     * type and its store, plus a config value, an alias, a billing value and a name.
     */
    public static class StoreItem {

        private String Id;
        private String IdPaymentType;
        private String IdStore;
        private String ConfigPaymentType;
        private String TypeAlias;
        /**
         * BillingString is typed as Object, so callers must check its runtime type before they use
         * it.
         */
        private Object BillingString;
        private String name;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getIdPaymentType() {
            return IdPaymentType;
        }

        public void setIdPaymentType(String IdPaymentType) {
            this.IdPaymentType = IdPaymentType;
        }

        public String getIdStore() {
            return IdStore;
        }

        public void setIdStore(String IdStore) {
            this.IdStore = IdStore;
        }

        public String getConfigPaymentType() {
            return ConfigPaymentType;
        }

        public void setConfigPaymentType(String ConfigPaymentType) {
            this.ConfigPaymentType = ConfigPaymentType;
        }

        public String getTypeAlias() {
            return TypeAlias;
        }

        public void setTypeAlias(String TypeAlias) {
            this.TypeAlias = TypeAlias;
        }

        public Object getBillingString() {
            return BillingString;
        }

        public void setBillingString(Object BillingString) {
            this.BillingString = BillingString;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * User holds the current user's payment state. Under Gson's default naming, its snake_case
     * fields are read from keys spelled the same way, such as current_payment_type and
     * mobile_info.
     */
    public static class User implements Parcelable {

        private String current_payment_type;
        private String current_payment_type_name;
        private String phone;
        private String mobile;
        private String creditCard;
        private String cardFlag;
        private PaymentTypeReq.PrepaidcardUserDetail prepaidCard;
        private String idUserPaymentDefault;
        private String currentCredits;
        private MobileInfoBean mobile_info;

        public String getCurrent_payment_type() {
            return current_payment_type;
        }

        public void setCurrent_payment_type(String current_payment_type) {
            this.current_payment_type = current_payment_type;
        }

        public String getCurrent_payment_type_name() {
            return current_payment_type_name;
        }

        public void setCurrent_payment_type_name(String current_payment_type_name) {
            this.current_payment_type_name = current_payment_type_name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCreditCard() {
            return creditCard;
        }

        public void setCreditCard(String creditCard) {
            this.creditCard = creditCard;
        }

        public String getCardFlag() {
            return cardFlag;
        }

        public void setCardFlag(String cardFlag) {
            this.cardFlag = cardFlag;
        }

        /**
         * The prepaid card's number, credits and register date, or null when the user has none.
         */
        public PaymentTypeReq.PrepaidcardUserDetail getPrepaidCard() {
            return prepaidCard;
        }

        public void setPrepaidCard(PaymentTypeReq.PrepaidcardUserDetail prepaidCard) {
            this.prepaidCard = prepaidCard;
        }

        public String getIdUserPaymentDefault() {
            return idUserPaymentDefault;
        }

        public void setIdUserPaymentDefault(String idUserPaymentDefault) {
            this.idUserPaymentDefault = idUserPaymentDefault;
        }

        public Object getCurrentCredits() {
            return currentCredits;
        }

        public void setCurrentCredits(String currentCredits) {
            this.currentCredits = currentCredits;
        }

        public MobileInfoBean getMobile_info() {
            return mobile_info;
        }

        public void setMobile_info(MobileInfoBean mobile_info) {
            this.mobile_info = mobile_info;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.current_payment_type);
            dest.writeString(this.current_payment_type_name);
            dest.writeString(this.phone);
            dest.writeString(this.mobile);
            dest.writeString(this.creditCard);
            dest.writeString(this.cardFlag);
            dest.writeParcelable(this.prepaidCard, flags);
            dest.writeString(this.idUserPaymentDefault);
            dest.writeString(this.currentCredits);
            dest.writeParcelable(this.mobile_info, flags);
        }

        /**
         * ID is a fixed literal rather than a value taken from the class, so renaming or moving
         * User leaves it unchanged.
         */
        public static final String ID = "PaymentOptionsReq$User";


        public User() {
        }

        /**
         * Reads the ten values in the order writeToParcel writes them and rebuilds each nested
         * Parcelable with its own class's loader. Reordering only one of the two methods would
         * shift every later field.
         */
        protected User(Parcel in) {
            this.current_payment_type = in.readString();
            this.current_payment_type_name = in.readString();
            this.phone = in.readString();
            this.mobile = in.readString();
            this.creditCard = in.readString();
            this.cardFlag = in.readString();
            this.prepaidCard = in.readParcelable(PaymentTypeReq.PrepaidcardUserDetail.class.getClassLoader());
            this.idUserPaymentDefault = in.readString();
            this.currentCredits = in.readString();
            this.mobile_info = in.readParcelable(MobileInfoBean.class.getClassLoader());
        }

        /**
         * Android looks up this static CREATOR field to rebuild User objects and arrays of them
         * from a Parcel.
         */
        public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
            @Override
            public User createFromParcel(Parcel source) {
                return new User(source);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };

        /**
         * MobileInfoBean holds the user's phone line details: msisdn plus the isValid and
         * isPrepaid flags. Under Gson's default naming, these are read from JSON keys spelled the
         * same as the fields.
         */
        public static class MobileInfoBean implements Parcelable {

            private String msisdn;
            private boolean isValid;
            private boolean isPrepaid;

            public boolean isIsPrepaid() {
                return isPrepaid;
            }

            public void setIsPrepaid(boolean isPrepaid) {
                this.isPrepaid = isPrepaid;
            }

            public boolean isIsValid() {
                return isValid;
            }

            public void setIsValid(boolean isValid) {
                this.isValid = isValid;
            }

            public String getMsisdn() {
                return msisdn;
            }

            public void setMsisdn(String msisdn) {
                this.msisdn = msisdn;
            }


            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeByte(this.isPrepaid ? (byte) 1 : (byte) 0);
                dest.writeByte(this.isValid ? (byte) 1 : (byte) 0);
                dest.writeString(this.msisdn);
            }

            public MobileInfoBean() {
            }

            /**
             * Any nonzero byte is read as true, matching the 1 that writeToParcel writes for true.
             */
            protected MobileInfoBean(Parcel in) {
                this.isPrepaid = in.readByte() != 0;
                this.isValid = in.readByte() != 0;
                this.msisdn = in.readString();
            }

            /**
             * Android uses this CREATOR to rebuild MobileInfoBean when it reads User's nested
             * mobile_info from a Parcel.
             */
            public static final Parcelable.Creator<MobileInfoBean> CREATOR = new Parcelable.Creator<MobileInfoBean>() {
                @Override
                public MobileInfoBean createFromParcel(Parcel source) {
                    return new MobileInfoBean(source);
                }

                @Override
                public MobileInfoBean[] newArray(int size) {
                    return new MobileInfoBean[size];
                }
            };
        }


    }
}
