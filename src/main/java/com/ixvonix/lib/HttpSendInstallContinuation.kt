/*
 * Drives one outgoing HTTP send as a resumable state machine: label records where to resume after
 * each suspension, and the fields hold the locals that must survive it. On entry it requires the
 * body to be a gx4, hands it to the pipeline context, builds an iu4.a sender and takes the first
 * call from it. The call is then offered to each interceptor in sendFeature.e in turn, and
 * whenever one returns a different call object the pass restarts from the first interceptor with
 * that call. When a full pass changes nothing, the final call goes to pipeline.q.
 */
package com.ixvonix.lib

@r75(c = "io.ktor.client.features.HttpSend\$Feature\$install\$1", f = "HttpSend.kt", l = [89, 96, 105], m = "invokeSuspend")
class HttpSendInstallContinuation(
  val sendFeature: iu4,
  val scope: xr4,
  completion: i75<in HttpSendInstallContinuation>?
) : u75(3, completion),
  q85 {
  var pipeline: Any? = null
  /**
   * Holds the request content on entry, then the iu4.a sender once one has been built.
   */
  var body: Any? = null
  var response: Any? = null
  var interceptorIterator: Any? = null
  /**
   * Despite its name, this stores the call-changed flag (0 or 1) across a suspension at label 2,
   * not a position in the list.
   */
  var interceptorIndex = 0
  var label = 0

  /**
   * Starts a fresh instance for each pipeline invocation, seeded with the pipeline and content,
   * and runs it from label 0.
   */
  override fun g(receiver: Any?, content: Any?, completion: Any?): Any? {
    val httpSendPipeline = receiver as qy4
    val continuation = completion as i75<in HttpSendInstallContinuation>

    val pipelineContext = HttpSendInstallContinuation(sendFeature, scope, continuation)
    pipelineContext.pipeline = httpSendPipeline
    pipelineContext.body = content

    return pipelineContext.invokeSuspend(Unit)
  }

  override fun invokeSuspend(result: Any?): Any? {
    val suspended = m75.COROUTINE_SUSPENDED
    var outcome = result
    val pipeline: qy4
    val sender: iu4.a
    var currentCall: cs4
    var interceptorIterator: Iterator<*>? = null
    var callChanged = 0
    // true while the outcome of an interceptor still has to be checked
    var resumedFromInterceptor = false

    // Each branch restores the locals saved before the matching suspension; label 0 is the first
    // run and any other value is rejected.
    when (label) {
      0 -> {
        tn2.V2(outcome)
        pipeline = this.pipeline as qy4
        val content = this.body
        if (content !is gx4) {
          error("""
                  |Fail to serialize body. Content has type: ${content!!::class}, but OutgoingContent expected.
                  |If you expect serialized body, please check that you have installed the corresponding feature(like `Json`) and set `Content-Type` header.""".trimMargin())
        }

        (pipeline.context as gv4).b(content)

        sender = iu4.a((sendFeature.d.a(sendFeature, iu4.b[0]) as Number).toInt(), scope)
        this.pipeline = pipeline
        this.body = sender
        label = 1
        // If sending suspends, the method returns the marker and is later resumed at label 1 with
        // the call as its result.
        outcome = sender.a(pipeline.context as gv4, this)
        if (outcome === suspended) {
          return suspended
        }
        currentCall = outcome as cs4
      }
      1 -> {
        sender = this.body as iu4.a
        pipeline = this.pipeline as qy4
        tn2.V2(outcome)
        currentCall = outcome as cs4
      }
      2 -> {
        callChanged = interceptorIndex
        interceptorIterator = this.interceptorIterator as Iterator<*>
        currentCall = response as cs4
        sender = this.body as iu4.a
        pipeline = this.pipeline as qy4
        tn2.V2(outcome)
        resumedFromInterceptor = true
      }
      3 -> {
        tn2.V2(outcome)
        return Unit
      }
      else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }

    // pass the call through the interceptors again as long as one of them replaces it
    while (true) {
      if (!resumedFromInterceptor) {
        interceptorIterator = sendFeature.e.iterator()
        callChanged = 0
      }

      while (true) {
        if (resumedFromInterceptor) {
          resumedFromInterceptor = false
          val transformed = outcome as cs4
          // Identity comparison: an interceptor returning the same object lets the pass go on,
          // while a new object restarts it; e.g. with interceptors A and B, if B returns X, A and
          // B are run again on X.
          if (transformed !== currentCall) {
            currentCall = transformed
            callChanged = 1
            break
          }
        }

        if (!interceptorIterator!!.hasNext()) {
          break
        }

        val interceptor = interceptorIterator.next() as r85
        // State is saved before each interceptor call so that a suspension can resume here through
        // label 2.
        this.pipeline = pipeline
        this.body = sender
        this.response = currentCall
        this.interceptorIterator = interceptorIterator
        this.interceptorIndex = callChanged
        label = 2

        outcome = interceptor.invoke(sender, currentCall, pipeline.context, this)
        if (outcome === suspended) {
          return suspended
        }
        resumedFromInterceptor = true
      }

      // Zero means a whole pass ran without any interceptor replacing the call, so the loop can
      // stop.
      if (callChanged == 0) {
        break
      }
    }

    // Fields are cleared before the last step; a resume at label 3 only returns Unit.
    this.pipeline = null
    this.body = null
    this.response = null
    this.interceptorIterator = null
    label = 3
    if (pipeline.q(currentCall, this) === suspended) {
      return suspended
    }
    return Unit
  }
}
