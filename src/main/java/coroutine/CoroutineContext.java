/*
 * The context that a Continuation exposes; nothing calls a member of it.
 */
package coroutine;

public interface CoroutineContext {
}
