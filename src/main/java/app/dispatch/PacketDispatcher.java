package app.dispatch;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.z_2;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elletor.quickforce.boostermodule.views.LottieHeartBeatView;

import java.util.ArrayList;
import java.util.List;

import core.AppContext;

import channel.AckChannel;
import channel.DataChannel;
import channel.ErrorChannel;
import channel.HeartbeatChannel;
import channel.PacketChannel;
import channel.StatusChannel;

import packet.Packet;
import buffer.PacketBuffer;
import app.util2.MiscUtils;
import metrics.MetricKeys;

/**
 * Routes packets to up to six channels, each enabled by its own z_2 check. A channel whose check
 * is false is never built, and its field stays null.
 */
public final class PacketDispatcher implements PacketHandler {
  public Object controlChannel,dataChannel,ackChannel,statusChannel,errorChannel,logChannel;
  public Object controlBuffer,dataBuffer,ackBuffer,statusBuffer,errorBuffer,logBuffer;
  public PacketDispatcher(ConstraintLayout cl,LinearLayout ll,LinearLayout ll2,LinearLayoutCompat l,LinearLayout ll3,ConstraintLayout cl2,ConstraintLayout cl3,FrameLayout f,LinearLayout ll4,LottieHeartBeatView l2,TextView tv,TextView tv2){
    this.controlChannel=cl;this.dataChannel=ll;this.ackChannel=ll2;this.statusChannel=l;this.errorChannel=ll3;this.logChannel=cl2;this.controlBuffer=cl3;this.dataBuffer=f;this.ackBuffer=ll4;this.statusBuffer=l2;this.errorBuffer=tv;this.logBuffer=tv2;
  }
  /**
   * A channel is built only when its z_2 check holds. The data, ack and status channels are all
   * handed the same sharedBuffer from AppContext, so they work on one PacketBuffer.
   */
  public PacketDispatcher(){
    if(z_2.n()){
      this.controlBuffer=AppContext.getInstance().controlBuffer;this.controlChannel=new HeartbeatChannel((PacketBuffer)this.controlBuffer);
    }
    if(z_2.s()){
      this.dataBuffer=AppContext.getInstance().sharedBuffer;this.dataChannel=new DataChannel((PacketBuffer)this.dataBuffer);
    }
    if(z_2.S()){
      this.ackBuffer=AppContext.getInstance().sharedBuffer;this.ackChannel=new AckChannel((PacketBuffer)this.ackBuffer);
    }
    if(z_2.y()){
      this.statusBuffer=AppContext.getInstance().sharedBuffer;this.statusChannel=new DataChannel((PacketBuffer)this.statusBuffer);
    }
    if(z_2.N()){
      this.errorBuffer=AppContext.getInstance().errorBuffer;this.errorChannel=new StatusChannel((PacketBuffer)this.errorBuffer);
    }
    if(z_2.U()){
      this.logBuffer=AppContext.getInstance().logBuffer;this.logChannel=new ErrorChannel((PacketBuffer)this.logBuffer);
    }
  }
  @Override
  public final boolean canFetch(int channelId,boolean batch){
    if(z_2.n()){
      PacketChannel channel=(HeartbeatChannel)this.controlChannel;
      PacketBuffer buf=(PacketBuffer)this.controlBuffer;
      if(channel!=null&&buf!=null){
        int cap=buf.capacity;
        if(channel.hasPending(channelId)){
          return true;
        }
      }
    }
    if(z_2.s()){
      PacketChannel channel=(DataChannel)this.dataChannel;
      PacketBuffer buf=(PacketBuffer)this.dataBuffer;
      if(channel!=null&&buf!=null){
        int cap=buf.capacity;
        if(channel.hasPending(channelId)){
          return true;
        }
      }
    }
    if(z_2.S()){
      PacketChannel channel=(AckChannel)this.ackChannel;
      PacketBuffer buf=(PacketBuffer)this.ackBuffer;
      if(channel!=null&&buf!=null){
        int cap=buf.capacity;
        if(channel.hasPending(channelId)){
          return true;
        }
      }
    }
    if(z_2.y()){
      PacketChannel channel=(DataChannel)this.statusChannel;
      PacketBuffer buf=(PacketBuffer)this.statusBuffer;
      if(channel!=null&&buf!=null){
        int cap=buf.capacity;
        if(channel.hasPending(channelId)){
          return true;
        }
      }
    }
    if(z_2.N()){
      PacketChannel channel=(StatusChannel)this.errorChannel;
      PacketBuffer buf=(PacketBuffer)this.errorBuffer;
      if(channel!=null&&buf!=null){
        int a=buf.capacity;
        if(channel.hasPending(channelId)){
          return true;
        }
      }
    }
    if(z_2.U()){
      PacketChannel channel=(ErrorChannel)this.logChannel;
      PacketBuffer buf=(PacketBuffer)this.logBuffer;
      if(channel!=null&&buf!=null){
        int a=buf.capacity;
        if(channel.hasPending(channelId)){
          return true;
        }
      }
    }
    return false;
  }
  @Override
  public final void handlePacket(Packet p,int byteCount){
    try{
      byte type=p.getType();
      byte subtype=p.getSubtype();
      // Each type/subtype pair maps to exactly one channel: (0,1) control, (0,2) data, (3,2) ack,
      // (1,2) status, (1,3) error, (2,3) log. An unlisted pair, or one whose check is false, is
      // dropped silently.
      if(type==0&&subtype==1&&z_2.n()){
        ((HeartbeatChannel)this.controlChannel).process(p);
        return;
      }
      if(type==0&&subtype==2&&z_2.s()){
        ((DataChannel)this.dataChannel).process(p);
        return;
      }
      if(type==3&&subtype==2&&z_2.S()){
        ((AckChannel)this.ackChannel).process(p);
        return;
      }
      if(type==1&&subtype==2&&z_2.y()){
        ((DataChannel)this.statusChannel).process(p);
        return;
      }
      if(type==1&&subtype==3&&z_2.N()){
        ((StatusChannel)this.errorChannel).process(p);
        return;
      }
      if(type==2&&subtype==3&&z_2.U()){
        ((ErrorChannel)this.logChannel).process(p);
        return;
      }
    }catch(Throwable t){
      t.printStackTrace();
    }
  }
  @Override
  public final void handleBatch(int pid,List list){
    // A null list, an empty list or a null first packet is ignored.
    if(list==null){
      return;
    }
    if(list.size()==0){
      return;
    }
    Packet p=(Packet)list.get(0);
    if(p==null){
      return;
    }
    byte subtype=p.getSubtype();
    byte type=p.getType();
    if(type==0&&subtype==1&&z_2.n()){
      ((HeartbeatChannel)this.controlChannel).processBatch(pid,list);
      return;
    }
    if(type==0&&subtype==2&&z_2.s()){
      ((DataChannel)this.dataChannel).processBatch(pid,list);
      return;
    }
    if(type==3&&subtype==2&&z_2.S()){
      ((AckChannel)this.ackChannel).processBatch(pid,list);
      return;
    }
    if(type==1&&subtype==2&&z_2.y()){
      ((DataChannel)this.statusChannel).processBatch(pid,list);
      return;
    }
    if(type==1&&subtype==3&&z_2.N()){
      ((StatusChannel)this.errorChannel).processBatch(pid,list);
      return;
    }
    if(type==2&&subtype==3&&z_2.U()){
      ((ErrorChannel)this.logChannel).processBatch(pid,list);
    }
  }
  @Override
  public final List fetchPackets(int channelId){
    if(z_2.n()&&((HeartbeatChannel)this.controlChannel).hasPending(channelId)){
      ArrayList result=((HeartbeatChannel)this.controlChannel).poll(channelId);
      if(result!=null&&result.size()!=0){
        // Fetch counters exist only for control, data, status and error. Ack and log fetches are
        // not counted.
        MiscUtils.incrementIfActive(MetricKeys.instance.controlFetched, 1);
        return result;
      }
    }
    if(z_2.s()&&((DataChannel)this.dataChannel).hasPending(channelId)){
      ArrayList result=((DataChannel)this.dataChannel).poll(channelId);
      if(result!=null&&result.size()!=0){
        MiscUtils.incrementIfActive(MetricKeys.instance.dataFetched, 1);
        return result;
      }
    }
    if(z_2.S()&&((AckChannel)this.ackChannel).hasPending(channelId)){
      ArrayList result=((AckChannel)this.ackChannel).poll(channelId);
      if(result!=null&&result.size()!=0){
        return result;
      }
    }
    if(z_2.y()&&((DataChannel)this.statusChannel).hasPending(channelId)){
      ArrayList result=((DataChannel)this.statusChannel).poll(channelId);
      if(result!=null&&result.size()!=0){
        MiscUtils.incrementIfActive(MetricKeys.instance.statusFetched, 1);
        return result;
      }
    }
    if(z_2.N()&&((StatusChannel)this.errorChannel).hasPending(channelId)){
      ArrayList result=((StatusChannel)this.errorChannel).poll(channelId);
      if(result!=null&&result.size()!=0){
        MiscUtils.incrementIfActive(MetricKeys.instance.errorFetched, 1);
        return result;
      }
    }
    if(z_2.U()&&((ErrorChannel)this.logChannel).hasPending(channelId)){
      ArrayList result=((ErrorChannel)this.logChannel).poll(channelId);
      if(result!=null&&result.size()!=0){
        return result;
      }
    }
    return null;
  }
}
