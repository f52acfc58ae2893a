/*
 * Models one message of the projection protocol as a four-byte type, a content length and an
 * optional string body, and serializes it with getBytes into type, length and content bytes. The
 * constructors build the body from names joined with underscores (and commas for lists). They set
 * the length to the body's byte count in the platform default charset. When required input is
 * missing, they leave content null and length zero, so only the header is sent. The byte-array
 * constructor builds a command from a frame's parts.
 */
package cn.com.obretec.xiaobilin.modules.aiclassplus.project.entity;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;
import com.zalbera.service.log.Logger;
import com.zalbera.service.net.socket.util.NumberUtil;

import java.util.Arrays;

public class ProjectCommand extends BaseEntity<ProjectCommand> {

  private static final long serialVersionUID = 1L;
  /**
   * Each type is four bytes, written verbatim at the start of a frame, and the peer matches on
   * them, so changing a value changes which message is sent.
   */
  public static final byte[] TYPE_SYN_PROJECT_LIST = new byte[]{0x05, 0x00, 0x00, 0x00};
  public static final byte[] TYPE_START_PROJECT = new byte[]{0x05, 0x00, 0x00, 0x01};
  public static final byte[] TYPE_ZOOM_WINDOW = new byte[]{0x05, 0x00, 0x00, 0x02};
  public static final byte[] TYPE_NORMAL_WINDOW = new byte[]{0x05, 0x00, 0x00, 0x03};
  public static final byte[] TYPE_END_PROJECT = new byte[]{0x05, 0x00, 0x00, 0x04};
  public static final byte[] TYPE_END_ALL_PROJECT = new byte[]{0x05, 0x00, 0x00, 0x05};
  public static final byte[] TYPE_ILLEGAL_COMMAND = new byte[]{0x05, 0x00, 0x00, 0x06};
  public static final byte[] TYPE_HEARTBEAT_COMMAND = new byte[]{0x05, 0x00, 0x00, 0x07};
  public static final byte[] TYPE_USERINFO_COMMAND = new byte[]{0x05, 0x00, 0x00, 0x09};
  // 投屏之后隐藏老师电脑
  public static final byte[] TYPE_PROJECT_HIDE_COMMAND = new byte[]{0x05, 0x00, 0x01, 0x00};
  // 端开投屏，显示老师电脑
  public static final byte[] TYPE_PROJECT_DISPLAY_COMMAND = new byte[]{0x05, 0x00, 0x01, 0x01};
  // 投屏之后删除默认老师连接
  public static final byte[] TYPE_PROJECT_STUDNET_CONNECT_COMMAND = new byte[]{0x05, 0x00, 0x01,
      0x02};
  // 下课时发消息给PC
  public static final byte[] TYPE_CLASSING_OFF_COMMAND = new byte[]{0x05, 0x00, 0x01, 0x03};
  // 获取视频流投屏端口号
  public static final byte[] TYPE_GET_VIDEOPORT_COMMAND = new byte[]{0x05, 0x00, 0x01, 0x04};
  //鼠标按下
  public static final byte[] TYPE_MOUSEDOWN_COMMAND = new byte[]{0x05, 0x00, 0x01, 0x05};
  //鼠标抬起
  public static final byte[] TYPE_MOUSEUP_COMMAND = new byte[]{0x05, 0x00, 0x01, 0x06};
  //鼠标移动
  public static final byte[] TYPE_MOUSEMOVE_COMMAND = new byte[]{0x05, 0x00, 0x01, 0x07};
  //屏幕宽度
  public static final byte[] TYPE_DEVICE_WIDTH_COMMAND = new byte[]{0x05, 0x01, 0x00, 0x00};
  public static final byte[] TYPE_DEVICE_HEIGHT_COMMAND = new byte[]{0x05, 0x01, 0x00, 0x01};
  public static final byte[] TYPE_IMAGE_WIDTH_COMMAND = new byte[]{0x05, 0x01, 0x00, 0x02};
  public static final byte[] TYPE_IMAGE_HEIGHT_COMMAND = new byte[]{0x05, 0x01, 0x00, 0x03};
  public static final byte[] TYPE_IMAGE_BITDEEP_COMMAND = new byte[]{0x05, 0x01, 0x00, 0x04};
  public static final byte[] TYPE_IMAGE_H264DATA_COMMAND = new byte[]{0x05, 0x01, 0x00, 0x05};
  //UserInfo包
  public static final byte[] TYPE_PROJECTION_USERINFO_COMMAND = new byte[]{0x05, 0x01, 0x00, 0x06};
  //退出投屏
  public static final byte[] TYPE_PROJECTION_QUIT_COMMAND = new byte[]{0x05, 0x01, 0x00, 0x07};
  //退出投屏
  public static final byte[] TYPE_PROJECTION_EXIT_COMMAND = new byte[]{0x05, 0x01, 0x00, 0x08};

  private static final byte[] TYPE_H264_HEADER_COMMAND = new byte[]{0x05, 0x01, 0x00, 0x05};

  /**
   * These are int forms of selected types, made by NumberUtil.bytesToInt over the same arrays, so
   * a type can be compared as a single int; they follow the byte arrays automatically.
   */
  public static final int TYPE_DEVICE_WIDTH_INT_COMMAND = NumberUtil
      .bytesToInt(TYPE_DEVICE_WIDTH_COMMAND);
  public static final int TYPE_DEVICE_HEIGHT_INT_COMMAND = NumberUtil
      .bytesToInt(TYPE_DEVICE_HEIGHT_COMMAND);
  public static final int TYPE_IMAGE_WIDTH_INT_COMMAND = NumberUtil
      .bytesToInt(TYPE_IMAGE_WIDTH_COMMAND);
  public static final int TYPE_IMAGE_HEIGHT_INT_COMMAND = NumberUtil
      .bytesToInt(TYPE_IMAGE_HEIGHT_COMMAND);
  public static final int TYPE_IMAGE_BITDEEP_INT_COMMAND = NumberUtil
      .bytesToInt(TYPE_IMAGE_BITDEEP_COMMAND);
  public static final int TYPE_IMAGE_H264DATA_INT_COMMAND = NumberUtil
      .bytesToInt(TYPE_IMAGE_H264DATA_COMMAND);
  public static final int TYPE_PROJECTION_USERINFO_INT_COMMAND = NumberUtil
      .bytesToInt(TYPE_PROJECTION_USERINFO_COMMAND);
  public static final int TYPE_PROJECTION_QUIT_INT_COMMAND = NumberUtil
      .bytesToInt(TYPE_PROJECTION_QUIT_COMMAND);
  /**
   * This is the byte count written into the header. getBytes does not recompute it from content,
   * so after setContent it must be set to match.
   */
  private int length;

  private byte[] type;

  private String content;

  public ProjectCommand() {
  }

  /**
   * The body is loginName_message, so "t1" and "hi" give "t1_hi" with length 5. If either is null,
   * content stays null and length is 0.
   */
  public ProjectCommand(byte[] type, String teacherLoginName, String message) {
    this();
    setType(type);
    if (teacherLoginName == null || message == null) {
      setLength(0);
      return;
    }
    setContent(teacherLoginName + "_" + message);
    setLength(getContent().getBytes().length);
  }

  /**
   * The parts are joined as messageType_schoolId_clientName, and any null part gives a header-only
   * command.
   */
  public ProjectCommand(byte[] type, String messageType, String schoolId, String clientName) {
    this();
    setType(type);
    if (clientName == null || schoolId == null || messageType == null) {
      setLength(0);
      return;
    }
    setContent(messageType + "_" + schoolId + "_" + clientName);
    setLength(getContent().getBytes().length);
  }

  /**
   * The body is decoded from the bytes with the default charset, and the length is taken from
   * content.length. Null content gives length 0.
   */
  public ProjectCommand(byte[] messageType, int length, byte[] content) {
    this.type = messageType;
    if (content != null) {
      this.content = new String(content);
      this.length = content.length;
    } else {
      this.length = 0;
    }
  }

  /**
   * The body is the login name alone; null gives null content and length 0.
   */
  public ProjectCommand(byte[] type, String loginName) {
    this.type = type;
    if (loginName != null) {
      this.content = loginName;
      this.length = loginName.getBytes().length;
    } else {
      this.length = 0;
    }
  }

  /**
   * Names are paired by index into loginName_clientName entries separated by commas, so {"a","b"}
   * and {"x","y"} give "a_x,b_y" with length 7. Null, empty or unequal-length arrays give a
   * header-only command.
   */
  public ProjectCommand(byte[] type, String[] loginNames, String[] clientNames) {
    this();
    setType(type);
    if (loginNames == null || clientNames == null || loginNames.length <= 0
        || clientNames.length <= 0) {
      setLength(0);
      return;
    }
    if (loginNames.length != clientNames.length) {
      setLength(0);
      return;
    }
    int len = loginNames.length;
    StringBuilder stringBuilder = new StringBuilder();
    for (int i = 0; i < len; i++) {
      // Only the last pair is written without a trailing comma.
      if (i != len - 1) {
        stringBuilder.append(loginNames[i]).append("_").append(clientNames[i]).append(",");
      } else {
        stringBuilder.append(loginNames[i]).append("_").append(clientNames[i]);
      }
    }
    setContent(stringBuilder.toString());
    setLength(stringBuilder.toString().getBytes().length);
  }

  public String getContent() {
    return content;
  }

  /**
   * The frame is laid out as the type bytes, then NumberUtil.intToBytes(getLength()), then the
   * content bytes.
   */
  public byte[] getBytes() {
    byte[] dataLength = NumberUtil.intToBytes(getLength());
    byte[] dataContent = null;
    int dataContentLen;
    if (content != null) {
      dataContent = content.getBytes();
      dataContentLen = dataContent.length;
      Logger.i("PrjectCommand", "dataContent len=" + dataContent.length
          + ";type.length=" + type.length + ";dataLength.length=" + dataLength.length
          + ";getLength()=" + getLength(), false);
    } else {
      // With no content, the body is length zero-filled bytes. The constructors set length 0 in
      // that case, so the frame is just the type and the length.
      dataContentLen = this.length;
    }
    // When content exists, the body size comes from the encoded content, so the header and the
    // body agree only while length equals the content's byte count.
    byte[] buffer = new byte[type.length + dataLength.length + dataContentLen];
    System.arraycopy(type, 0, buffer, 0, type.length);
    System.arraycopy(dataLength, 0, buffer, type.length, dataLength.length);
    if (dataContent != null) {
      System.arraycopy(dataContent, 0, buffer, type.length + dataLength.length,
          dataContent.length);
    }
    return buffer;
  }

  public int getLength() {
    return length;
  }

  public byte[] getType() {
    return type;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setLength(int length) {
    this.length = length;
  }

  public void setType(byte[] type) {
    this.type = type;
  }

  @Override
  public String toString() {
    return "ProjectCommand [type=" + Arrays.toString(type) + ", length=" + length + ", content="
        + content + "]";
  }
}
