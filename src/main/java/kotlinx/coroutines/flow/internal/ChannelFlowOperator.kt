package kotlinx.coroutines.flow.internal

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.d_2 as ContinuationInterceptor
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.n_2 as ProducerScope
import kotlinx.coroutines.flow.c as Flow
import kotlinx.coroutines.flow.d_2 as FlowCollector
import kotlinx.coroutines.flow.internal.a as withUndispatchedContextCollector
import kotlinx.coroutines.flow.internal.c as withContextUndispatched
import kotlinx.coroutines.flow.internal.p_2 as SendingCollector

internal abstract class ChannelFlowOperator<T, R>(
        @JvmField protected val d: Flow<T>,
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
) : ChannelFlow<R>(context, capacity, onBufferOverflow) {
    override suspend fun collect(collector: FlowCollector<R>) {
        // Fast-path: channel creation is optional (capacity == OPTIONAL_CHANNEL)
        if (b == -3) {
            val collectContext = coroutineContext
            val newContext = collectContext + a // compute resulting collect context
            // Fast-path #1: the context is not changed
            if (newContext == collectContext)
                // Same context: upstream is collected directly in the caller's coroutine, with no
                // channel and no context switch.
                return o(collector)
            // Fast-path #2: we are already in the correct dispatcher
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor])
                // Only non-dispatcher elements differ, so the context can be switched without a
                // dispatch.
                return collectWithContextUndispatched(collector, newContext)
        }
        // Slow-path: create the channel
        super.collect(collector)
    }

    // Collects the upstream into the channel
    override suspend fun g(channel: ProducerScope<R>) {
        // Each upstream value is sent into the producer's channel, which suspends when the buffer
        // is full.
        o(SendingCollector(channel))
    }

    /**
     * Called on both fast paths and inside the producer. Implementations must emit only to the
     * collector they are given.
     */
    protected abstract suspend fun o(collector: FlowCollector<R>)

    // Switches to newContext without dispatching, while the collector keeps emitting in the original context
    private suspend fun collectWithContextUndispatched(collector: FlowCollector<R>, context: CoroutineContext) {
        withContextUndispatched(context, withUndispatchedContextCollector(collector, coroutineContext)) {
            o(it)
        }
    }

    override fun toString(): String = "$d -> ${super.toString()}"
}
