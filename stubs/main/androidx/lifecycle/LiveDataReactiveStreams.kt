// Small working replacement for LiveDataReactiveStreams (androidx.lifecycle:lifecycle-reactivestreams,
// not served at a version that fits lifecycle 2.2), written from the app's calls.
package androidx.lifecycle

import android.os.Handler
import android.os.Looper
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import java.util.concurrent.atomic.AtomicReference

object LiveDataReactiveStreams {

    /**
     * A LiveData that subscribes to the publisher while it has active observers and cancels when it
     * has none. Each item is posted as the value; an error from the publisher is thrown on the main
     * thread.
     */
    @JvmStatic
    fun <T> fromPublisher(publisher: Publisher<T>): LiveData<T> = PublisherLiveData(publisher)

    private class PublisherLiveData<T>(private val publisher: Publisher<T>) : LiveData<T>() {

        private val subscriber = AtomicReference<LiveDataSubscriber?>()

        override fun onActive() {
            val next = LiveDataSubscriber()
            subscriber.set(next)
            publisher.subscribe(next)
        }

        override fun onInactive() {
            subscriber.getAndSet(null)?.cancel()
        }

        inner class LiveDataSubscriber : Subscriber<T> {
            private val subscription = AtomicReference<Subscription?>()

            override fun onSubscribe(s: Subscription) {
                if (subscription.compareAndSet(null, s)) {
                    s.request(Long.MAX_VALUE)
                } else {
                    s.cancel()
                }
            }

            override fun onNext(item: T) {
                postValue(item)
            }

            override fun onError(t: Throwable) {
                subscriber.compareAndSet(this, null)
                Handler(Looper.getMainLooper()).post {
                    throw IllegalStateException("The publisher behind a LiveData failed; handle its errors upstream", t)
                }
            }

            override fun onComplete() {
                subscriber.compareAndSet(this, null)
            }

            fun cancel() {
                subscription.getAndSet(CANCELLED)?.cancel()
            }
        }
    }

    /** Marks a subscriber whose subscription was cancelled before or after it arrived. */
    private val CANCELLED = object : Subscription {
        override fun request(n: Long) {}
        override fun cancel() {}
    }
}
