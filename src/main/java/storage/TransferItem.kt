package storage

/**
 * One file transfer of the transfer server. status 3 is an error and 4 a success; type 1 is
 * receiving and 2 sending; progress runs from 0 to 100.
 */
class TransferItem(
    val id: Int,
    var name: String = "",
    var type: Int = 1,
    var status: Int = 0,
    var size: Long = 0L,
    var progress: Int = 0,
    var error: String = "",
)
