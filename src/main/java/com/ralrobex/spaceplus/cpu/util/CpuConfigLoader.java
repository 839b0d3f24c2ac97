/*
 * Reads a CPU settings file once, turns its bytes back into INI text, and answers integer lookups
 * from that text's "cpu" section. getInstance builds the single instance under the class lock, and
 * the constructor fills the reader before the instance is returned. getIntValue locks on the
 * reader while it reads a value. Any failure while loading is logged only in debug builds; it is
 * otherwise ignored, and loading is not tried again.
 */
package com.ralrobex.spaceplus.cpu.util;

import com.ralrobex.spaceplus.base.config.ConfigFileManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.util.CloseUtils;
import com.ralrobex.spaceplus.util.IniConfigReader;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CpuConfigLoader {

    private IniConfigReader reader;
    private static CpuConfigLoader instance = null;
    private CpuConfigLoader(){
        reader = new IniConfigReader();
        loadConfig();
    }

    public static synchronized CpuConfigLoader getInstance(){
        if(instance==null){
            instance = new CpuConfigLoader();
        }
        return instance;
    }

    /**
     * Gets the value from the "cpu" section and never throws for a bad value: a missing or
     * unparseable value comes back as 0.
     */
    public int getIntValue(String key){
        synchronized (reader){
            String value = reader.getValue("cpu",key);
            return parseIntOrZero(value);
        }
    }

    /**
     * Integer.parseInt throws for null, empty, non-numeric or out-of-range text, and the exception
     * is swallowed. So "12" gives 12, while "1.5", "" or null give 0.
     */
    private int parseIntOrZero(String value){
        int result=0;
        try{
            result = Integer.parseInt(value);
        }catch(Exception e){
        }
        return result;
    }

    private void loadConfig(){
        FileInputStream fis = null;
        InputStream is = null;
        try{
            File cpuConfigFile = BaseApplication.getInstance().getDatabasePath(
                    ConfigFileManager.getInstance().getFileName(2));
            fis = new FileInputStream(cpuConfigFile);
            byte[] data = null;
            // 读取字节数
            int end = fis.available();
            // The first two bytes are skipped and never transformed or parsed. A file of two bytes
            // or fewer (for example available() = 2, giving content 0) loads nothing.
            int content = end-2;
            if(content<=0){
                return;
            }
            data = new byte[content];
            fis.skip(2);
            // A short read abandons the load rather than parsing partial data.
            if(fis.read(data)!=content){
                return;
            }
            // Each byte is XORed with 0x8f, bit-complemented and cut to 8 bits in place. Only
            // after this are the bytes read as UTF-8 INI text.
            for (int i = 0; i < content; i++) {
                // 数值转换
                data[i] = (byte) (~(data[i] ^ 0x8f) & 0xff);
            }
            is = new ByteArrayInputStream(data);
            reader.load(new InputStreamReader(is, "utf-8"));
        }catch(Exception e){
            if(DebugUtils.isDebug()){
                NLog.printStackTrace(e);
            }
        }finally{
            // Runs on every exit from the method, including both early returns and any exception.
            CloseUtils.closeQuietly(fis);
            CloseUtils.closeQuietly(is);
        }
    }

}
