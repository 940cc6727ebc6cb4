/*
 * When a remote config fetch completes, this reads one JSON string from the config under a fixed
 * key, whether or not the task succeeded. It then passes that string and the stored context to
 * HomePresenter.applyInfoConfig.
 */
package app.home

import android.content.Context
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfigListener<TResult>(val presenter: HomePresenter, val remoteConfig: FirebaseRemoteConfig, val context: Context) :
    OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        val json: String
        json = if (task.isSuccessful) {
            task.result
            remoteConfig.getString("BellaVan")
        } else remoteConfig.getString("BellaVan")
        presenter.applyInfoConfig(json, context)
    }

}
