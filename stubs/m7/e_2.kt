// Stand-in for the coroutine runtime's dispatcher type.
package m7

typealias e_2 = kotlinx.coroutines.CoroutineDispatcher
