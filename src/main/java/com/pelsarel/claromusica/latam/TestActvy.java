package com.pelsarel.claromusica.latam;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelsarel.claromusica.latam.view.ViewCommon;

/**
 * Parcelable que guarda um ViewCommon. Nada e escrito no Parcel.
 */
public class TestActvy implements Parcelable
{
	/**
	 * Lives only in memory, because writeToParcel writes nothing for it.
	 */
	public ViewCommon vCommon;

	public TestActvy(ViewCommon vCommon)
	{
		this.vCommon = vCommon;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		
	}

}
