/*
 * Callback type that takes a result and exposes a coroutine context.
 */
package coroutine;

public interface Continuation {
   void resumeWith(Object result);
   CoroutineContext getContext();
}
