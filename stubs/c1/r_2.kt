// Stand-in for the coroutine runtime's error for a send to a closed channel.
package c1

typealias r_2 = kotlinx.coroutines.channels.ClosedSendChannelException
