/*
 * Holds one message: ids, parties, content, timing, status, file paths and several flags, plus
 * room, number, media and highlight fields declared after the Parcelable code. It is Parcelable so
 * it can travel in Intents and Bundles. writeToParcel and the Parcel constructor carry only a
 * subset of fields, in one fixed order that both must follow. Several accessors are extra names
 * over the same field, such as getId, getSmsId and getMsgId over msgId. A setter under one name
 * therefore changes what the other names return.
 */
package tel.pingme.greendao.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageVO implements Parcelable {

    /**
     * 消息id
     */
    private String msgId;
    /**
     * 消息的发送者
     */
    private String sender = "";
    /**
     * true代表发出的消息 false代表接收的消息
     */
    private boolean outgoing = false;
    /**
     * Read back by both isEncrypted and isFree, and written by both setEncrypted and
     * setEncryptedFlag.
     */
    private boolean encrypted = false;
    /**
     * 消息的接收者
     */
    private String receiver = "";
    /**
     * 消息的内容
     */
    private String content = "";

    /**
     * 消息的发送时间
     */
    private String time = "";
    private String title = "";
    /**
     * 消息的附件信息
     */
    private String attachment = "";
    /**
     * 额外的信息
     */
    private String extra = "";
    /**
     * subject
     */
    private String subject = "";
    /**
     * Boxed so it can be null. The parcel code writes a presence byte ahead of it to carry that
     * case. It is also reached through getTimeStamp and setTimeStamp.
     */
    private Long timestamp = 0L;
    /**
     * 消息状态
     */
    private int status = -1;
    /**
     * Like msgId, this field has no initializer and so starts null rather than empty.
     */
    private String groupId;
    private String remark = "";

    private String extraInfo = "";

    /**
     * 该条消息是否删除
     */
    private boolean deleted = false;

    /**
     * 文件的传输地址
     */
    private String fileUrl = "";

    /**
     * 文件的本地地址
     */
    private String localPath = "";

    /**
     * Also returned by isVoiceMail. setTop and setTopFlag both write it.
     */
    private boolean top = false;

    /**
     * 号码
     */
    private String phone = "";

    /**
     * Also returned by getUnKnownMedia.
     */
    private String sign = "";

    private String version = "";

    /**
     * Leaves msgId and groupId null, every other String empty, status at -1, timestamp at 0 and
     * all flags false.
     */
    public MessageVO() {
    }

    /**
     * Stores all 23 arguments as given. The fields declared further down, roomId through msgType
     * and the highlight pair, are not parameters and keep their empty-string defaults.
     */
    public MessageVO(String msgId, String sender, boolean outgoing, boolean encrypted, String receiver, String content,
            String time, String title, String attachment, String extra, String subject, Long timestamp, int status,
            String groupId, String remark, String extraInfo, boolean deleted, String fileUrl, String localPath,
            boolean top, String phone,
            String sign, String version) {
        this.msgId = msgId;
        this.sender = sender;
        this.outgoing = outgoing;
        this.encrypted = encrypted;
        this.receiver = receiver;
        this.content = content;
        this.time = time;
        this.title = title;
        this.attachment = attachment;
        this.extra = extra;
        this.subject = subject;
        this.timestamp = timestamp;
        this.status = status;
        this.groupId = groupId;
        this.remark = remark;
        this.extraInfo = extraInfo;
        this.deleted = deleted;
        this.fileUrl = fileUrl;
        this.localPath = localPath;
        this.top = top;
        this.phone = phone;
        this.sign = sign;
        this.version = version;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a change on one side must be
     * mirrored on the other, or later reads pick up the wrong bytes. Fields not read here keep
     * their initializer values after crossing a Parcel, so they come back empty or false. These
     * are time, extra, extraInfo, deleted, fileUrl, localPath, top, phone, sign, version and
     * everything declared after CREATOR.
     */
    protected MessageVO(Parcel in) {
        msgId = in.readString();
        sender = in.readString();
        // Each boolean travels as one byte, and any non-zero byte reads back as true.
        outgoing = in.readByte() != 0;
        encrypted = in.readByte() != 0;
        receiver = in.readString();
        content = in.readString();
        title = in.readString();
        attachment = in.readString();
        subject = in.readString();
        // A presence byte of 0 means the writer held a null timestamp, so null is restored instead
        // of reading a long that was never written.
        if (in.readByte() == 0) {
            timestamp = null;
        } else {
            timestamp = in.readLong();
        }
        status = in.readInt();
        groupId = in.readString();
        remark = in.readString();
    }

    public void setEncryptedFlag(boolean encryptedFlag) {
        this.encrypted = encryptedFlag;
    }

    /**
     * setDeletedFlag, setDeleted and setIsDeleted all write deleted, which isDeleted and
     * isFromSystem both return.
     */
    public void setDeletedFlag(boolean deletedFlag) {
        this.deleted = deletedFlag;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public String getReceiver() {
        return receiver;
    }

    /**
     * 设置消息接收者
     */
    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getContent() {
        return content;
    }

    /**
     * 设置消息内容
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * 设置消息的groupId
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMsgId() {
        return msgId;
    }

    /**
     * 消息id
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isOutgoing() {
        return outgoing;
    }

    /**
     * Writes the same field as setOutgoing. isOutgoing and isMySelf both read it.
     */
    public void setOutgoingFlag(boolean outgoingFlag) {
        this.outgoing = outgoingFlag;
    }

    /**
     * 设置消息时什么类型,true代表发出的消息,false代表接收消息
     */
    public void setOutgoing(boolean outgoing) {
        this.outgoing = outgoing;
    }

    public void setTopFlag(boolean top) {
        this.top = top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isTop() {
        return top;
    }

    public String getRemark() {
        return remark;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPhone() {
        return phone;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getTime() {
        return time;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getExtra() {
        return extra;
    }

    public String getSender() {
        return sender;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVersion() {
        return version;
    }

    public int getStatus() {
        return status;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 设置消息发送者
     */
    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * 设置消息状态
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getSign() {
        return sign;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 13 fields in the order the Parcel constructor reads them, and ignores flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(sender);
        dest.writeByte((byte) (outgoing ? 1 : 0));
        dest.writeByte((byte) (encrypted ? 1 : 0));
        dest.writeString(receiver);
        dest.writeString(content);
        dest.writeString(title);
        dest.writeString(attachment);
        dest.writeString(subject);
        // For example, a null timestamp writes a single byte 0 and nothing more. A timestamp of 42
        // writes byte 1 and then the long 42, so the reader knows whether a long follows.
        if (timestamp == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(timestamp);
        }
        dest.writeInt(status);
        dest.writeString(groupId);
        dest.writeString(remark);
    }

    /**
     * Required by the Parcelable contract under exactly this name. Android looks it up by
     * reflection to rebuild messages from a Parcel.
     */
    public static final Creator<MessageVO> CREATOR = new Creator<MessageVO>() {
        @Override
        public MessageVO createFromParcel(Parcel in) {
            return new MessageVO(in);
        }

        @Override
        public MessageVO[] newArray(int size) {
            return new MessageVO[size];
        }
    };

    /**
     * These fields and the highlight pair below are outside both constructors and outside the
     * parcel code, so only their setters fill them.
     */
    private String roomId = "";
    private String hostId = "";
    private String fromTelCode = "";
    private String fromNumber = "";
    private String toTelCode = "";
    private String toNumber = "";
    private String ownFullNumber = "";
    private String otherFullNumber = "";
    private String media = "";
    private String voice = "";
    private String speech = "";
    private String msgType = "";

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getFromTelCode() {
        return fromTelCode;
    }

    public void setFromTelCode(String fromTelCode) {
        this.fromTelCode = fromTelCode;
    }

    public String getFromNumber() {
        return fromNumber;
    }

    public void setFromNumber(String fromNumber) {
        this.fromNumber = fromNumber;
    }

    public String getToTelCode() {
        return toTelCode;
    }

    public void setToTelCode(String toTelCode) {
        this.toTelCode = toTelCode;
    }

    public String getToNumber() {
        return toNumber;
    }

    public void setToNumber(String toNumber) {
        this.toNumber = toNumber;
    }

    public String getOwnFullNumber() {
        return ownFullNumber;
    }

    public void setOwnFullNumber(String ownFullNumber) {
        this.ownFullNumber = ownFullNumber;
    }

    public String getOtherFullNumber() {
        return otherFullNumber;
    }

    public void setOtherFullNumber(String otherFullNumber) {
        this.otherFullNumber = otherFullNumber;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getSpeech() {
        return speech;
    }

    public void setSpeech(String speech) {
        this.speech = speech;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * getId, setId and getSmsId all go through msgId, the same field as getMsgId and setMsgId.
     */
    public String getId() {
        return msgId;
    }

    public void setId(String id) {
        this.msgId = id;
    }

    /**
     * Same field as getTimestamp and setTimestamp. Both spellings carry the boxed value, which may
     * be null.
     */
    public Long getTimeStamp() {
        return timestamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timestamp = timeStamp;
    }

    /**
     * Reads and writes localPath, so it shares a value with getLocalPath and setLocalPath.
     */
    public String getVoiceLocal() {
        return localPath;
    }

    public void setVoiceLocal(String voiceLocal) {
        this.localPath = voiceLocal;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.deleted = isDeleted;
    }
    /**
     * Both highlight fields default to empty strings and never go into or out of a Parcel.
     */
    private String highlightText = "";
    private String highlightTarget = "";

    public String getHighlightText() {
        return highlightText;
    }

    public void setHighlightText(String highlightText) {
        this.highlightText = highlightText;
    }

    public String getHighlightTarget() {
        return highlightTarget;
    }

    public void setHighlightTarget(String highlightTarget) {
        this.highlightTarget = highlightTarget;
    }

    public String getSmsId() {
        return msgId;
    }

    /**
     * This method and the three below each return a flag stored under another name: isMySelf gives
     * outgoing, isFree gives encrypted, isFromSystem gives deleted and isVoiceMail gives top.
     */
    public boolean isMySelf() {
        return outgoing;
    }

    public boolean isFree() {
        return encrypted;
    }

    public boolean isFromSystem() {
        return deleted;
    }

    public boolean isVoiceMail() {
        return top;
    }

    /**
     * Reads and writes fileUrl, so it shares a value with getFileUrl and setFileUrl.
     */
    public String getMediaLocal() {
        return fileUrl;
    }

    public void setMediaLocal(String mediaLocal) {
        this.fileUrl = mediaLocal;
    }

    /**
     * Returns sign. There is no setter under this name, so the value is set through setSign.
     */
    public String getUnKnownMedia() {
        return sign;
    }
}
