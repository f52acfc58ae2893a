/*
 * Runs shell commands as child processes and reports either success or the captured standard
 * output. Each method that starts a process drains its error and output streams on two
 * StreamReader threads and joins both before reading their result fields, then releases the
 * process through destroyProcess. command() starts su and feeds the command to its stdin on a
 * StreamWriter thread, while commandCommondNoSU() runs the command directly. executeCommand() and
 * the getprop helpers return output text or fixed defaults. getOSSERIAL() builds an identifier
 * from the brand and the serial, falling back to the Android ID.
 */
package com.zalbera.service.command;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.zalbera.service.log.Logger;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *命令行执行工具
 *
 */
public class CommandUtil {
    /**
     * 执行命令函数时的公共TAG
     */
    public static final String TAG = CommandUtil.class.getSimpleName();

    /**
     * command() tolerates error output that contains PROJECT_WARNING only when this text occurs in
     * the command at an index above zero, so a command that starts with it does not qualify.
     */
    private static final String PROJECT_CMD = "airplay_agent";
    private static final String PROJECT_WARNING = "has text relocations. This is wasting memory and is a security risk. Please fix";
    /**
     * Error output containing this text always makes command() report failure, even with exit
     * status 0.
     */
    private static final String UNALLOWED_USER = "Unallowed user";

    /***************** 命令执行操作 ***************************************************************************/

    /**
     * 命令换行
     */
    public static final String COMMAND_LINE_END = "\n";

    /**
     * 命令退出
     */
    public static final String COMMAND_EXIT = "exit" + COMMAND_LINE_END;

    /**
     * 执行终端操作命令函数
     * 
     * @param command 命令
     * @return 是否执行成功
     */
    public static boolean command(String command) {
        // ret starts false, so an exception thrown before the exit status is checked yields
        // failure.
        boolean ret = false;
        Process process = null;
        
        try {

            Runtime runTime = Runtime.getRuntime();
            Logger.i("SU-TAG","CommandUtil.java command() 111 start exec(su), command = " +command,true);
            // su is started without arguments; the command text reaches it only through its
            // standard input, written by the thread below.
            process = runTime.exec("su");
            Logger.i("SU-TAG","CommandUtil.java command() 222 end exec(su), command = " +command,true);
            
            Thread writer = new StreamWriter(new DataOutputStream(
                    process.getOutputStream()), "Output", command);
            // The writer is joined before the readers start, so all writing to su's stdin finishes
            // before either output stream is drained.
            writer.start();
            writer.join();
            // Both readers are kept in a list only so they can be joined in one loop.
            List<StreamReader> errAndInReaderList = new ArrayList<StreamReader>();
            StreamReader errReader = new StreamReader(process.getErrorStream(),
                    "Error");
            StreamReader inReader = new StreamReader(process.getInputStream(),
                    "Input");
            errAndInReaderList.add(errReader);
            errAndInReaderList.add(inReader);
            errReader.start();
            inReader.start();

            // Each reader is waited for until its stream ends, so its result is set before it is
            // read below.
            for (StreamReader streamReader : errAndInReaderList) {
                streamReader.join();
            }
            
            // Exit status 0 sets success, but the error-output checks below can still turn it into
            // failure.
            int waitRet = process.waitFor();
            ret = 0 == waitRet;
            
            Logger.i("SU-TAG","CommandUtil.java command() 333 waitRet = "+waitRet+", ret = "+ret,true);
            
            String errMsg = errReader.readErrorStreamResult;
            String inputMsg = inReader.readInputStreamResult;
            // Any non-empty error output normally means failure. For example, the command
            // "/system/bin/airplay_agent start" has the text at index 12, so if the error output
            // holds PROJECT_WARNING past index 0, ret keeps the exit-status result. Any other
            // error text sets ret to false.
            if (null != errMsg && errMsg.length()>0) {
                Logger.i("SU-TAG","CommandUtil.java command() 444 command exec error message = \""+errMsg+"\";input msg = "+inputMsg, true);
                if(!errMsg.contains(UNALLOWED_USER)){
                    //如果是执行投屏命令，需要排除PROJECT_WARNING警告，其余错误输出均视为失败
                    int idx = command.indexOf(PROJECT_CMD);
                    if(!(idx > 0 && (errMsg.indexOf(PROJECT_WARNING) > 0))){
                        ret = false ;
                    }
                } else {
                    ret = false;
                }
            }

        } catch (Exception e) {
            // The exception is logged and swallowed; the method returns whatever ret held when it
            // was thrown.
            Logger.w(TAG, e.getLocalizedMessage(), e);

        } finally {
            // destroyProcess is in finally so that a process left running after an exception is
            // still killed.
            destroyProcess(process);
        }

        Logger.i("SU-TAG","CommandUtil.java command() 555 Comand exec 【" + (ret ? "success" : "faild") + "】 in SU mode!",true);
        return ret;
    }

    /**
     * 执行普通命令函数
     * 
     * @param commond 命令
     * @return 是否执行成功
     */
    public static boolean commandCommondNoSU(String commond) {
        boolean result = false;
        Process process = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            // Runtime.exec(String) splits the text on whitespace and runs it without a shell, so
            // pipes and redirections are not interpreted.
            process = runtime.exec(commond);

            StreamReader errReader = new StreamReader(process.getErrorStream(),
                    "Error");
            StreamReader inReader = new StreamReader(process.getInputStream(),
                    "Input");
            errReader.start();
            inReader.start();

            errReader.join();
            inReader.join();

            result = 0 == process.waitFor();

            String errMsg = errReader.readErrorStreamResult;
            Logger.i(TAG, "command error message = " + errMsg, true);
            // Unlike command(), no error output is tolerated: even a warning makes the result
            // false. errMsg stays null only if the reader thread failed.
            if (null != errMsg && errMsg.length() > 0) {
                result = false;
            }
        } catch (Exception e) {
            Logger.w(TAG, e.getLocalizedMessage(), e);
        } finally {
            destroyProcess(process);
        }
        return result;
    }

    /**
     * 销毁Process
     * 
     * @param process
     */
    private static void destroyProcess(Process process) {
        if (null != process) {
            try {
                // exitValue() throws IllegalThreadStateException while the process is still
                // running, so destroy() is called only for processes that have not exited.
                process.exitValue();
            } catch (IllegalThreadStateException e) {
                process.destroy();
            }
        }
    }

    /**
     * ARM ABI
     */
    public static final String ARMABI = "arm";

    /**
     * X86 ABI
     */
    public static final String X86ABI = "x86";

    /**
     * execute command and get output
     * 
     * @param command
     * @return
     */
    public static String executeCommand(String command) {
        // Returns the command's stdout lines concatenated without separators, or "" when there is
        // no output or an exception occurs. The exit status is not checked.
        String result = "";
        Process process = null;

        try {
            process = Runtime.getRuntime().exec(command);

            StreamReader errReader = new StreamReader(process.getErrorStream(),
                    "Error");
            StreamReader inReader = new StreamReader(process.getInputStream(),
                    "Input");
            errReader.start();
            inReader.start();

            errReader.join();
            inReader.join();

            String inputMsg = inReader.readInputStreamResult;
            if (null != inputMsg && !inputMsg.equals("")) {
                result = inputMsg;
            }
            Log.d("TAG", "getprop ro.product.model =" + result);

        } catch (Exception e) {
            Logger.w(TAG, e.getLocalizedMessage(), e);
        }
        // Called after the catch rather than in finally; caught exceptions still reach it.
        destroyProcess(process);
        return result;
    }

    /**
     * getDeviceModel
     */
    public static String getDeviceModel()
    {
        // For example, a device that reports "Pixel 7" returns "Pixel 7"; no output returns "".
        return executeCommand("getprop ro.product.model");
    }

    public static String getOSABI() {
        // The default is the ARM value and changes only when the reported ABI contains "x86". For
        // example, "x86_64" gives "x86", "arm64-v8a" gives "arm", and empty output or an exception
        // gives "arm".
        String result = ARMABI;
        Process process = null;
        try {
            Runtime.getRuntime();

            Log.d("TAG", "startProjection-->" + "ro.product.cpu.abi"
                    + "=======runTime");
            process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            Log.d("TAG", "getOSABI-->" + "ro.product.cpu.abi"
                    + "================");

            StreamReader errReader = new StreamReader(process.getErrorStream(),
                    "Error");
            StreamReader inReader = new StreamReader(process.getInputStream(),
                    "Input");
            errReader.start();
            inReader.start();
            errReader.join();
            inReader.join();
            String inputMsg = inReader.readInputStreamResult;
            Log.d("TAG", "getOSABI-->" + "ro.product.cpu.abi" + " readLine" + "================" + inputMsg);
            if (null != inputMsg && !inputMsg.equals("")) {
                if(inputMsg.toLowerCase(Locale.getDefault()).contains(X86ABI)){
                    result = X86ABI;
                }
            }
            Log.d("TAG", "ro.product.cpu.abi" + "================" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        destroyProcess(process);
        return result;
    }

    public static String getOSBRAND() {
        // This fixed brand is returned when getprop prints nothing or fails.
        String result = "zalbera";
        Process process = null;
        try {

            process = Runtime.getRuntime().exec("getprop ro.product.brand");
            StreamReader errReader = new StreamReader(process.getErrorStream(),
                    "Error");
            StreamReader inReader = new StreamReader(process.getInputStream(),
                    "Input");
            errReader.start();
            inReader.start();
            errReader.join();
            inReader.join();

            String inputMsg = inReader.readInputStreamResult;
            if (null != inputMsg && !inputMsg.equals("")) {
                result = inputMsg;
            }
            Log.d("TAG", "ro.product.brand================" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        destroyProcess(process);
        return result;
    }

    /**
     * 获取序列号
     */
    public static String getOSSERIAL(Context context) {
        String result = "";
        Process process = null;
        try {
            // 控制成位数
            String osbrand = getOSBRAND();
            // This is only a minimum length: shorter values are right-padded with '0' and longer
            // ones are kept whole.
            int maxLength = 16;

            process = Runtime.getRuntime().exec("getprop ro.serialno");
            StreamReader errReader = new StreamReader(process.getErrorStream(),
                    "Error");
            StreamReader inReader = new StreamReader(process.getInputStream(),
                    "Input");
            errReader.start();
            inReader.start();

            errReader.join();
            inReader.join();

            String inputMsg = inReader.readInputStreamResult;
            if (null != inputMsg && !inputMsg.equals("")) {// 如果为空，就要使用其他方法获取SERIAL;
                // Serials containing either of these substrings are treated as placeholders and
                // replaced by the Android ID from Settings.Secure.
                if (inputMsg.contains("123456789")
                        || inputMsg.contains("0000")) {
                    // 如果包含界面所屏蔽的内容，就使用其他的方法获取SERIAL;
                    result = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } else {
                    result = inputMsg;
                }
            } else {
                result = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            // 不足位数时末尾补0
            while (result.length() < maxLength) {
                result += "0";
            }
            result = osbrand + "_" + result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        destroyProcess(process);
        return result;
    }

}
