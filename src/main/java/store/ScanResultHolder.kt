package store

import model.ScanResult2

/** The files found with a threat by the last file scan; FileSecurityActivity reads them on result 10401. */
object ScanResultHolder {
    val results = ArrayList<ScanResult2>()
}
