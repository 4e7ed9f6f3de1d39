/*
 * Stand-in for the Wi-Fi SDK's native library arp_scan (libarp_scan.so), which is not published.
 * WifiScanClient.arpScan() returns the kernel's IPv4 neighbour (ARP) table, read over netlink
 * (RTM_GETNEIGH) as `ip neigh` shows it: "ip|mac" entries joined by "||", each MAC in lower case
 * as Android gives a BSSID.
 * The build compiles it with the machine's gcc into target/native.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>
#include <arpa/inet.h>
#include <sys/socket.h>
#include <linux/neighbour.h>
#include <linux/netlink.h>
#include <linux/rtnetlink.h>

JNIEXPORT jstring JNICALL
Java_com_lorlebex_wifisdk_wifiscan_WifiScanClient_arpScan(JNIEnv *env, jobject self)
{
    char table[16384] = "";
    size_t used = 0;
    int fd = socket(AF_NETLINK, SOCK_RAW | SOCK_CLOEXEC, NETLINK_ROUTE);
    if (fd < 0)
        return (*env)->NewStringUTF(env, table);

    struct {
        struct nlmsghdr header;
        struct ndmsg neighbour;
    } request;
    memset(&request, 0, sizeof request);
    request.header.nlmsg_len = sizeof request;
    request.header.nlmsg_type = RTM_GETNEIGH;
    request.header.nlmsg_flags = NLM_F_REQUEST | NLM_F_DUMP;
    request.neighbour.ndm_family = AF_INET;

    int done = send(fd, &request, sizeof request, 0) < 0;
    char buffer[16384];
    while (!done) {
        ssize_t length = recv(fd, buffer, sizeof buffer, 0);
        if (length <= 0)
            break;
        for (struct nlmsghdr *message = (struct nlmsghdr *) buffer; NLMSG_OK(message, length);
             message = NLMSG_NEXT(message, length)) {
            if (message->nlmsg_type == NLMSG_DONE || message->nlmsg_type == NLMSG_ERROR) {
                done = 1;
                break;
            }
            if (message->nlmsg_type != RTM_NEWNEIGH)
                continue;
            struct ndmsg *neighbour = NLMSG_DATA(message);
            if (neighbour->ndm_state & NUD_NOARP)
                continue;
            int left = message->nlmsg_len - NLMSG_LENGTH(sizeof(struct ndmsg));
            char ip[INET_ADDRSTRLEN] = "", mac[18] = "";
            for (struct rtattr *attribute = (struct rtattr *) ((char *) neighbour + NLMSG_ALIGN(sizeof(struct ndmsg)));
                 RTA_OK(attribute, left); attribute = RTA_NEXT(attribute, left)) {
                unsigned char *data = RTA_DATA(attribute);
                if (attribute->rta_type == NDA_DST)
                    inet_ntop(AF_INET, data, ip, sizeof ip);
                else if (attribute->rta_type == NDA_LLADDR && RTA_PAYLOAD(attribute) == 6)
                    snprintf(mac, sizeof mac, "%02x:%02x:%02x:%02x:%02x:%02x",
                             data[0], data[1], data[2], data[3], data[4], data[5]);
            }
            if (*ip && *mac && used + 40 < sizeof table)
                used += snprintf(table + used, sizeof table - used, "%s%s|%s", used ? "||" : "", ip, mac);
        }
    }
    close(fd);
    return (*env)->NewStringUTF(env, table);
}
