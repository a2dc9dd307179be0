/*
 * Binds MyDataUseCase for view models, built from the metadata repository and the subscription
 * model.
 */
package com.fenrofen.di.mydata

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.mydata.MyDataUseCase
import com.fenrofen.domain.usecase.mydata.MyDataUseCaseImpl
import com.draralor.imk.model.MySubscription
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object MyDataModule {

    /**
     * Unscoped, so each injection gets its own MyDataUseCaseImpl; both arguments are named, which
     * ties them to the right constructor parameters regardless of order.
     */
    @Provides
    fun provideMyDataUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        mySubscription: MySubscription,
    ): MyDataUseCase {
        return MyDataUseCaseImpl(apaMetaDataRepository = apaMetaDataRepository, mySubscription = mySubscription)
    }

}
