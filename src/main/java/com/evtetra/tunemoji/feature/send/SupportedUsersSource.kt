/*
 * Provides the supported users for a rights holder. It reads the WhatsApp users source and exposes
 * that list as the general SupportedUser type, routed through a MemoryParameterDataSource that
 * wraps the function-based source.
 */
package com.evtetra.tunemoji.feature.send

import com.evtetra.tunemoji.datasource.FunctionParameterDataSource
import com.evtetra.tunemoji.datasource.MemoryParameterDataSource
import com.evtetra.tunemoji.datasource.ParameterDataSource
import com.evtetra.tunemoji.model.RightsHolder
import com.evtetra.tunemoji.model.SupportedUser
import com.evtetra.tunemoji.model.WhatsappSupportedUser

import io.reactivex.Observable

class SupportedUsersSource(whatsappSupportedUsersSource: ParameterDataSource<in RightsHolder, List<WhatsappSupportedUser>>)
    : ParameterDataSource<RightsHolder, List<SupportedUser>> {
    private val whatsappSupportedUsersSource: ParameterDataSource<RightsHolder, List<WhatsappSupportedUser>> = whatsappSupportedUsersSource
    private val dataSource = MemoryParameterDataSource<RightsHolder, List<SupportedUser>>(
            FunctionParameterDataSource<RightsHolder, List<SupportedUser>> { rightsHolder ->
                this.whatsappSupportedUsersSource.data(rightsHolder)
                        .map { it as List<SupportedUser> }
            })

    override fun data(parameter: RightsHolder): Observable<List<SupportedUser>> =
            dataSource.data(parameter)
}
