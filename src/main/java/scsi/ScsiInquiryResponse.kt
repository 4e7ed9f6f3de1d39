/*
 * Holds fields of an INQUIRY reply as mutable values that stay zero or false until set, and prints
 * them all on one bracketed line.
 */
package scsi

class ScsiInquiryResponse {

    var peripheralQualifier: Byte = 0
    var peripheralDeviceType: Byte = 0
    var removableMedia = false
    var spcVersion: Byte = 0
    var responseDataFormat: Byte = 0

    override fun toString(): String {
        return "ScsiInquiryResponse [peripheralQualifier=" + peripheralQualifier +
                ", peripheralDeviceType=" + peripheralDeviceType + ", removableMedia=" + removableMedia +
                ", spcVersion=" + spcVersion + ", responseDataFormat=" +
                responseDataFormat + ']'
    }
}
