/*
 * Turns the supported-user stream for a rights holder into send options by mapping each emitted
 * list so that every user is paired with SendType.FILE. An empty user list emits an empty option
 * list, and no URL options are ever produced here.
 */
package com.evtetra.tunemoji.feature.send

import com.evtetra.tunemoji.datasource.ParameterDataSource
import com.evtetra.tunemoji.model.RightsHolder
import com.evtetra.tunemoji.model.SendType
import com.evtetra.tunemoji.model.SupportedUser
import com.evtetra.tunemoji.model.UserSendOption
import io.reactivex.Observable

class UserSendOptionsSource(
    private val supportedUsersSource: ParameterDataSource<RightsHolder, List<SupportedUser>>
) : ParameterDataSource<RightsHolder, List<UserSendOption>> {
    override fun data(parameter: RightsHolder): Observable<List<UserSendOption>> =
        supportedUsersSource.data(parameter).map { it.toUserSendOptions() }

    private fun List<SupportedUser>.toUserSendOptions(): List<UserSendOption> {
        return map { UserSendOption(it, SendType.FILE) }
    }
}
