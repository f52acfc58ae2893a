/*
 * Thread that drains one InputStream line by line and stores the joined text in the public field
 * selected by type, "Error" or "Input". Callers start it and join it before reading that field.
 */
package com.zalbera.service.command;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 文字流读取类
 * 
 *
 */
public class StreamReader extends Thread {
    /**
     * 输入流
     */
    InputStream is;

    /**
     * 类型
     */
    String type;

    /**
     * 读取输入流结果
     */
    public String readInputStreamResult = null;

    /**
     * 读取错误流结果
     */
    public String readErrorStreamResult = null;

    /**
     * 构造函数
     * 
     * @param is 输入流
     * @param type 类型
     */
    public StreamReader(InputStream is, String type) {
        this.is = is;
        this.type = type;
    }

    @Override
    public void run() {
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String output = "";

            while (true) {
                String line = br.readLine();
                if (line == null)
                    break;
                // Line terminators are dropped, so the output "a\nb\n" is stored as "ab".
                output = output + line;
            }
            // The field is assigned only after the stream ends; if reading throws, both fields
            // stay null.
            if (type.equals("Error")) {
                readErrorStreamResult = output;
            } else if (type.equals("Input")) {
                readInputStreamResult = output;
            }
        } catch (IOException ex) {
            System.out.println("<< StreamReader IOException: " + ex.getMessage());
            ex.printStackTrace();
        } catch (Exception ex) {
            System.out.println("<< StreamReader Exception: " + ex.getMessage());
            ex.printStackTrace();
        } finally {
            close(isr, br);
        }
    }

    /**
     * 关闭
     * 
     * @param irs InputStreamReader
     * @param br BufferedReader
     */
    public void close(InputStreamReader irs, BufferedReader br) {
        // Failures while closing are ignored so that closing the second reader is still attempted.
        if (br != null) {
            try {
                br.close();
            } catch (IOException ioe) {

            }
        }
        if (irs != null) {
            try {
                irs.close();
            } catch (IOException ioe) {

            }
        }
    }
}
