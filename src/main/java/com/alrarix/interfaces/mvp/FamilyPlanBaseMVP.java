/*
 * Base contracts extended by the family plan screens in this package, which gives each family plan
 * Model an isDeviceOnline check.
 */
package com.alrarix.interfaces.mvp;

public interface FamilyPlanBaseMVP {

	interface View extends BaseMVP.View {
		void setPlanStatusLabel(String planStatus);

		void configureToolBar(String title);
	}

	/**
	 * The type parameter ties setModel to one concrete Model subtype per screen.
	 */
	interface Presenter<MT extends Model> {
		void setModel(MT model);

		void configureToolBar();
	}

	interface Model {
		boolean isDeviceOnline();
	}
}
