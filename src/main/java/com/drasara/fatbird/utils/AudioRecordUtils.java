/*
 * Records microphone audio as 11025 Hz mono 16-bit PCM on a background AsyncTask, hands each read
 * buffer to an AAC encoder, and analyses the samples for snore events through the native SnoreC
 * calls. Every 100 samples the mean absolute amplitude goes to istrigger, whose answer starts
 * capture into the triggers buffer, classifies the captured event and inserts a RecSnore row, or
 * drops the event. The same loop keeps an RMS envelope in voxlist and posts a volume Sensor event
 * every fifth read. Callers run startRecord, then pauseRecord to end the loop, then stopRecord,
 * which waits for the loop to write its RecSnoreMinute row before closing the encoder.
 */
package com.drasara.fatbird.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.drasara.fatbird.app.CurrentApp;
import com.drasara.fatbird.app.service.GsensorUtil;
import com.drasara.fatbird.db.AppUserInforDB;
import com.drasara.fatbird.db.RecSnoreDB;
import com.drasara.fatbird.entity.RecSnore;
import com.drasara.fatbird.entity.RecSnoreMinute;
import com.drasara.fatbird.entity.Sensor;
import com.drasara.fatbird.view.c.SnoreC;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 录音控制类
 **/

public class AudioRecordUtils {
    private static final String TAG = "AudioRecordUtils";

    private Context mContext;

    private AudioRecord audioRecord; // 声音记录
    private String mAudioRecordFileName; // 记录的PCM文件路径
    private String mAudioRecordEncodeFileName; // 编码后的文件路径
    private final int audioSource = MediaRecorder.AudioSource.MIC; // 音源
    /**
     * Sets the AudioRecord rate as well as the WAV header rate and byte rate in copyWaveFile
     * (11025 × 2 = 22050 bytes per second).
     */
    private final int sampleRateInHz = 11025;
    private final int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO; // 单声道
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT; // 编码格式 PCM16是所有安卓设备都支持的
    /**
     * Counts reads between volume events; the loop resets it at 5, so a Sensor event goes out
     * every fifth buffer. The loop's local short num shadows this field, hence the
     * AudioRecordUtils.this.num references.
     */
    int num = 0;
    private int inBufSize = 0; //最小缓冲区长度
    private int checkindex = 0;
    /**
     * Volatile because the caller's thread clears it in pauseRecord while the background loop
     * polls it before each read.
     */
    private volatile boolean isRecord = false; //是否录音
    private boolean isDetection = false;//是否开启监测
    private boolean isend = false;
    private long userid;
    private Handler myHandler;
    /**
     * Envelope points for the current run, one RMS value between 0 and 1 per sampled read; written
     * into the minute row and cleared at the end of each run.
     */
    private List<Double> voxlist = new ArrayList<>();
    private static final int RECORDED_INIT_DELETE = 0; // 初始删除
    private static final int RECORDED_COMPLETED_DELETE = 1; // 录音完成后删除
    AudioEncoder audioEncoder;
    private AudioRecordTask audioRecordTask;
    /**
     * Compared against each integer result of getSemblance in modelmatching; being public and
     * static, it is shared by all instances.
     */
    public static  float mixed =68.0F; // 相似度阀值  大于68认为识别为打鼾
    public static float update=0.2f;//更新系数
    // 底层C类
    private SnoreC snoreC;

    // 陀螺仪工具类
    private GsensorUtil gsensorUtil;
    int skip;
    /**
     * Read counter for the current run; it is only reset when the next run starts, so its final
     * value there sets the envelope interval of that next run.
     */
    int indexnum=0;
    int datelen=0;
    /**
     * Set when istrigger returns 1 and cleared on 2 or 3; while set, each sample is copied into
     * triggers until 2048 are held.
     */
    boolean trigger =false;
    int triggerindex=0;
    /**
     * Capture buffer for one event; triggerindex is reset between events but the array itself is
     * never cleared, and the dB and model computations read it in full.
     */
    float []triggers=new float[2048];
    // 打鼾模型样板集
    List<float[]> modelist = new ArrayList<>();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    int dB;

    /**
     * Needs a logged-in user: if CurrentApp.user is null it is loaded from AppUserInforDB, and its
     * id is stamped on every RecSnore and RecSnoreMinute row. It also builds the AudioRecord,
     * calls the native init with (0, 0) and fills the template list with 90 zeroed arrays of 205
     * floats, of which modelmatching compares the first 200.
     */
    public AudioRecordUtils(Context context, Handler handler) {
        myHandler = handler;
        mContext = context;
        if(CurrentApp.user ==null){
            CurrentApp.user  =new AppUserInforDB(mContext).getLoginUserInfor();
        }
        userid =CurrentApp.user.getId();
        // 初始化底层C类
        snoreC = new SnoreC();
        initAudioRecord();

        int x=0;
        int y=0;
        System.out.println("初始化调用:"+snoreC.init(x,y));
        audioEncoder=new AudioEncoder();
        gsensorUtil = GsensorUtil.getInstance(mContext);
        // 初始化样本模板
        for (int i = 0; i < 90; i++) {
            modelist.add(new float[205]);
        }
    }
    /**
     * 初始化录音器
     */

    private void initAudioRecord() {
        // AudioRecord gets four times the platform minimum buffer, while each read takes a quarter
        // of the minimum; with a minimum of 1024 bytes the record buffer is 4096 bytes and a read
        // is 256 bytes.
        inBufSize = android.media.AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        System.out.println("inBufSize:" + inBufSize);
        // 创建AudioRecorder对象audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes

        audioRecord = new android.media.AudioRecord(audioSource,
                sampleRateInHz, channelConfig, audioFormat, inBufSize * 4);

        deleteAllFiles(RECORDED_INIT_DELETE);
    }

    /**
     * 异步任务 开启录音
     *
     * @param audioRecordFileName pcm文件名
     */
    public void startRecord(String audioRecordFileName) {
        // The encoder is initialised on the AAC path for this name before the task starts feeding
        // it, and isRecord is set before execute so the loop does not exit on its first check.
        this.mAudioRecordFileName = audioRecordFileName;
        audioEncoder.init(com.drasara.frame.Utils.FileUtils.getAAcFilePath(mContext, audioRecordFileName));// 初始化aac文件
        isRecord = true;
        audioRecordTask = new AudioRecordTask();
        audioRecordTask.execute();
    }



    /**
     * Only clears the flag; the loop finishes its current read, saves the minute row and releases
     * the AudioRecord on its own thread.
     */
    public void pauseRecord() {
        isRecord = false;
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        // Waits for the loop that pauseRecord ended to save its minute row, then closes the encoder.
        try {
            // get() blocks the calling thread until doInBackground returns, so pauseRecord has to
            // come first or this never returns; any exception, including a null task when
            // startRecord was never called, is swallowed.
            audioRecordTask.get();
        } catch (Exception e) {
        }
        // Closed only after the loop has stopped calling offerEncoder.
        audioEncoder.close();
        System.out.println("停止 " + mAudioRecordFileName);
        mAudioRecordEncodeFileName = mAudioRecordFileName;
        String[] fileNames = { mAudioRecordFileName };
        // Hands the PCM name to AudioEncoderTask, which in the shown code only prints it.
        new AudioEncoderTask().execute(fileNames);
    }

    public void reRecord() {
        deleteAllFiles(RECORDED_INIT_DELETE);
    }


    class AudioRecordTask extends AsyncTask<Void, Void, Void> {


        /**
         * Runs one recording session: starts the AudioRecord, loops reading and analysing until
         * isRecord is false, then writes or updates the RecSnoreMinute row and releases the
         * recorder, which the next run recreates through the null check below.
         */
        @Override
        protected Void doInBackground(Void... params) {

            if (audioRecord == null) {
                initAudioRecord(); // 初始化录音器
            }
            String audiorecordfilename = mAudioRecordFileName;
            System.out.println("doInBackground");
            // 用于读取的 buffer
            byte[] audiodata = new byte[inBufSize /4];
            // A failed start is retried once; if the recorder is still not recording it is
            // released and the task returns without writing any minute row.
            try{
                audioRecord.startRecording();// 开始录制
            }catch(IllegalStateException e){
                try {
                    audioRecord.startRecording();// 开始录制
                } catch (IllegalStateException e1) {
                }
            }catch (Exception e){

            }
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                Log.e(TAG, "startRecording failed");
                audioRecord.release();
                audioRecord = null;
                return null;
            }

            int minute =DateUtil.getCurrentMinutes();
            Date recdate=new Date();
            Calendar   cal =Calendar.getInstance();
            // Shifting back 12 hours makes noon the day boundary: a recording started at 03:00
            // gets the previous day's date, one started at 13:00 gets the same day.
            cal.add(Calendar.HOUR_OF_DAY, -12);
            SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String record_date=sdf.format(cal.getTime());
            // 音量累加值 每100个采样求平均后用于触发判断
            int voxvalue = 0;

            double allv = 0;// 当前音量的平方和 用于求包络值
            int len=audiodata.length/2;
            // The envelope takes every envelopetime-th read, one point per 2205 samples (0.2 s).
            // With inBufSize 1024 a read is 128 samples, so this is 2205/128 = 17.
            int envelopetime=2205/len;
            System.out.println("包络间隔："+envelopetime);
            int temp;
            RecSnoreDB recSnoredb=new RecSnoreDB(mContext);
            // After a previous run of more than 600 reads the interval becomes that count divided
            // by 300, giving about 300 envelope points for a run of the same length; for example
            // 6000 reads give an interval of 20.
            if(indexnum>600)
                envelopetime= indexnum/300;
            indexnum=0;
            // Holds the latest decoded sample and shadows the field num.
            short num=0;
            int triggerCount = 0;//触发次数，即波峰个数
            int voxcount = 0;
            while (isRecord) {
                indexnum++;
                // readlength is the byte count actually read; it is used only in the envelope RMS,
                // while the sample loop always walks the full buffer.
                int readlength = audioRecord.read(audiodata, 0, audiodata.length);// 读取音频数据到缓冲区
               // 编码
                try {
                    // The encoder receives the buffer filled by this read.
                    audioEncoder.offerEncoder(audiodata);
                }catch (Exception e){

                }
                len=audiodata.length/2;
                allv=0;
                int sum=0;
                skip--;
                for(int i=0;i<len;i++){
                    sum=sum+audiodata[i];
                    // Rebuilds a signed 16-bit sample from two little-endian bytes, low byte at 2i
                    // and high byte at 2i+1, each masked with 0xff so the low byte is not
                    // sign-extended.
                    num=(short)((audiodata[2*i+1]&0xff) << 8 | audiodata[2*i]&0xff);
                    voxvalue+=Math.abs(num);
                    // voxcount carries across reads, so every 100th sample of the run sends the
                    // mean absolute amplitude (a sum of 50000 gives 500) to the native trigger,
                    // which answers 1 to start capture, 2 to finish and classify, 3 to discard;
                    // voxvalue is reset whatever the answer.
                    if(++voxcount==100){
                        voxcount=0;
                        temp=snoreC.istrigger(voxvalue/100);
                        if(temp==1){
                            Log.i("录音", "开始采集数据");
                            trigger=true;
                        } else if(temp==2){
                            triggerCount++;
                            float []result=new float[3];
                            float voa=0;
                            // Mean square over all 2048 entries, each scaled to -1..1 by 32767.
                            for (float v : triggers) {
                                voa+=v/32767.0*(v/32767.0);
                            }

                            double v = Math.sqrt(voa/triggers.length);
                            // Level in dB as 100 + 20·log10(rms), truncated to an int: rms 0.1
                            // gives 80, rms 0.01 gives 60.
                            voa=(int)(100+20*Math.log10(v))*100/100F;
                            System.out.println("allv="+allv+"  rms="+v+"  db="+voa+" num="+num+"  triggerCount="+triggerCount);
                            // The native classifier fills result with peak, frequency and ratio,
                            // stored below as ints with the ratio multiplied by 100.
                            int isSnore=snoreC.issnore(triggers, result);
                            System.out.println("isSnore="+isSnore);
                            int issnore=0;
                            // The first 201 captured samples form the candidate; modelmatching
                            // only runs when the classifier returns 1, so issnore stays 0
                            // otherwise, and a match call also reorders the template list.
                            float []model=Arrays.copyOf(triggers, 201);// 获取模型样板
                            if(isSnore==1){
                                issnore=modelmatching(model); // 模型相似度匹配
                            }
                            Log.i("录音 是否打鼾",issnore+"");
                            RecSnore recSnore =new RecSnore();
                            recSnore.setSnoreDate(DateUtil.toDateYYYYMMDDhhmmss(new Date()));
                            recSnore.setMinute(minute);
                            recSnore.setIssnore(issnore);
                            recSnore.setHz((int) result[1]);
                            recSnore.setPeak((int) result[0]);
                            recSnore.setRatio((int) (result[2]*100));
                            recSnore.setUserid(userid);
                           recSnore.setSound(voa);
                            // One row per classified event, snore or not, tagged with the minute
                            // taken at the start of the run.
                            CurrentApp.daoSession.getRecSnoreDao().insert(recSnore);
                            System.out.println(Arrays.toString(model));
                            // Reset so the next capture fills triggers from index 0.
                            trigger=false;
                            triggerindex=0;
                        }else if(temp==3) {
                            Log.i("录音", "放弃计算");
                            trigger = false;
                            triggerindex = 0;
                        }
                        voxvalue=0;
                    }
                    // Only reads whose index is a multiple of the interval add squared samples, so
                    // allv stays 0 on the others and each envelope point comes from that single
                    // read.
                    if(indexnum%envelopetime==0){
                        allv+= (num/32767.0)*(num/32767.0);// 将 buffer 内容取出，进行平方和运算
                    }
                    // 当打鼾时计算  开始记录
                    if(trigger&&triggerindex<2048){
                        triggers[triggerindex++]=num;
                    }
                }
                if(indexnum%envelopetime==0){

                    // RMS of that read relative to full scale: 128 samples all at 3277 give about
                    // 0.1.
                    double v = Math.sqrt(allv/(readlength/2));
                    voxlist.add((v<0?0:v));

                }
                AudioRecordUtils.this.num++;
                // 达到报告值，更新
                if(AudioRecordUtils.this.num==5){
                    AudioRecordUtils.this.num=0;
                    float voa=0;
                    // The volume event uses only the current buffer: its RMS converted to dB by
                    // the same 100 + 20·log10 formula, so a full-scale buffer reads 100.
                    for (int i = 0; i < len; i++) {
                        short s = (short) ((audiodata[2 * i + 1] & 0xff) << 8 | audiodata[2 * i] & 0xff);
                        voa += s / 32767.0 * (s / 32767.0);
                    }
                    double v = Math.sqrt(voa/len);
                    int sound=(int)((int)(100+20*Math.log10(v))*100/100F);
                    // 音量大小
                    EventBus.getDefault().post(new Sensor(sound));
                }
            }
            // An existing row for this start time and minute is updated but keeps its recDate,
            // snoreCount and soundAvg; otherwise a new row is filled with all of them.
            RecSnoreMinute snoreminute= recSnoredb.getRecSnoreMinute(recdate,minute);
            Log.i(TAG, "数量:"+ voxlist.size());
            if(snoreminute!=null){
                // The motion sum is read before the sensor is stopped, in both branches.
                snoreminute.setGsensor(gsensorUtil.getGsum());// 全部陀螺仪总值 保存零碎的陀螺仪数据
                gsensorUtil.stop();
                snoreminute.setUserid(userid);
                snoreminute.setMinute(minute);//零点起的零碎分钟数
                snoreminute.setFileFlag(1);//文件标记 1 录音完成
                snoreminute.setDataDate(DateUtil.toDateYYYYMMDDhhmmss(recdate));
                snoreminute.setFilePath(audiorecordfilename+".aac");
                snoreminute.setFlag(0);// 0未上传
                snoreminute.setTriggerCount(triggerCount);//设置触发次数
                StringBuilder sb=new StringBuilder();
                // Writes every envelope point, zeros included, as a comma-separated list.
                for(int i=0;i<voxlist.size();i++){
                    sb.append(","+voxlist.get(i));

                }
                if(sb.length()>0)
                    sb.deleteCharAt(0);// 删除首位置,
                snoreminute.setEnvelope(sb.toString());
                CurrentApp.daoSession.getRecSnoreMinuteDao().save(snoreminute);
            }else{
                snoreminute =new RecSnoreMinute();
                snoreminute.setGsensor(gsensorUtil.getGsum());// 全部陀螺仪总值 保存零碎的陀螺仪数据
                gsensorUtil.stop();
                snoreminute.setUserid(userid);
                snoreminute.setMinute(minute);//零点起的零碎分钟数
                snoreminute.setRecDate(record_date);//中午12点为一天分割时间
                snoreminute.setSnoreCount(0);//打鼾次数
                snoreminute.setDataDate(DateUtil.toDateYYYYMMDDhhmmss(recdate));
                snoreminute.setFilePath(audiorecordfilename+".aac");
                snoreminute.setFileFlag(1);//文件标记 1 录音完成
                snoreminute.setFlag(0);// 0未上传
                double t=0;
                float a=0;
                StringBuilder sb=new StringBuilder();
                // Here zero points are left out of both the envelope string and the dB sum, which
                // keeps log10(0) out, but the average below still divides by the full list size.
                for(int i=0;i<voxlist.size();i++){
                    t= voxlist.get(i);
                    if(t>0){
                        sb.append(","+t);
                        a+=(int)(100+20*Math.log10(t))*100/100F;
                    }
                }
                if(sb.length()>0)
                    sb.deleteCharAt(0);// 删除首位置,
                snoreminute.setEnvelope(sb.toString());
                // Float division: points 0.1 and 0.01 give (80 + 60) / 2 = 70; an empty list gives
                // 0/0, NaN, which the int cast turns into 0.
                snoreminute.setSoundAvg((int)(a*1/voxlist.size()));
                CurrentApp.daoSession.getRecSnoreMinuteDao().save(snoreminute);
            }

            // Cleared so the next run starts a fresh envelope; the recorder is then stopped,
            // released and nulled so the next run rebuilds it.
            voxlist.clear();
            audioRecord.stop();// 停止录音
            audioRecord.release();
            audioRecord = null;
            return null;
        }

    }


    /**
     * Runs after stopRecord on a background thread; doInBackground prints the file name it
     * receives and returns null, and the pre and post hooks only call super.
     */
    class AudioEncoderTask extends AsyncTask<String,Void,Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... params) {
            System.out.println("开始转码"+params[0]);
            System.out.println("好了");
            return null;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
        }
    }


    public void deleteAllFiles(int isRecorded) {
    }

    /**
     * 输入文件和输出文件名
     *
     */
    private void copyWaveFile(String inFilename, String outFilename) {
        // Wraps a raw PCM file as a WAV file: writes the 44-byte header sized from the input
        // length, then copies the PCM bytes through a buffer as large as the whole input. IO
        // errors are printed and not rethrown.
        FileInputStream in;
        FileOutputStream out;
        long totalAudioLen = 0;
        // The RIFF size counts everything after its own 8 bytes, that is the data plus the
        // remaining 36 header bytes.
        long totalDataLen = totalAudioLen + 44 - 8;
        long longSampleRate = sampleRateInHz;
        int channels = 1;
        // Bytes per second for 16-bit samples: 16 × 11025 × 1 / 8 = 22050.
        long byteRate = 16 * sampleRateInHz * channels / 8;
        byte[] data;

        try {
            RandomAccessFile f = new RandomAccessFile(new File(outFilename), "rw");
            in = new FileInputStream(inFilename);
            out = new FileOutputStream(outFilename);
            // The header needs the data length before any data is written, so the input size is
            // read first.
            totalAudioLen = in.getChannel().size();
            totalDataLen = totalAudioLen + 44 - 8;
            data = new byte[(int) totalAudioLen];
            WriteWaveFileHeader(out, totalAudioLen, totalDataLen,
                    longSampleRate, channels, byteRate);
            while (in.read(data) != -1) {
                out.write(data);
            }

            in.close();
            out.close();
            System.out.println("写完了");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 这里提供一个头信息。插入这些信息就可以得到可以播放的文件。
     * 任意打开一个wav音频的文件，可以发现前44个字节都是类似的，
     * 比如说sampleRate （采样率），channels（声道）等等
     */
    private void WriteWaveFileHeader(FileOutputStream out, long totalAudioLen,
                                     long totalDataLen, long longSampleRate, int channels, long byteRate)
            throws IOException {
        // Builds the 44-byte PCM WAV header; every multi-byte field is little-endian, lowest byte
        // first, so 11025 (0x2B11) is written as 0x11, 0x2B, 0, 0. Lengths beyond 32 bits keep
        // only their low four bytes.
        byte[] header = new byte[44];
        header[0] = 'R'; // RIFF
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        header[4] = (byte) (totalDataLen & 0xff);// 数据大小
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        header[8] = 'W';// WAVE
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        // FMT Chunk
        header[12] = 'f'; // 'fmt '
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';// 过渡字节
        // 数据大小
        header[16] = 16; // 4 bytes: size of 'fmt ' chunk
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        // 编码方式 1为PCM编码格式
        header[20] = 1; // format = 1
        header[21] = 0;
        header[22] = (byte) channels;
        header[23] = 0;
        // 采样率，每个通道的播放速度
        header[24] = (byte) (longSampleRate & 0xff);
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        // 音频数据传送速率,采样率*通道数*采样深度/8
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // 确定系统一次要处理多少个这样字节的数据，确定缓冲区，通道数*采样位数/8
        header[32] = (byte) (channels * 16 / 8);
        header[33] = 0;
        // 每个样本的数据位数
        header[34] = 16;
        header[35] = 0;
        // Data chunk
        header[36] = 'd';// data
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        header[40] = (byte) (totalAudioLen & 0xff);
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);
        out.write(header, 0, 44);
    }


    /**
     * 模型相似度匹配，达到阀值认为是打鼾，并对打鼾模型样板集进行更新
     * @param model 音频模型
     * @return 1 表示识别为打鼾
     */
    public int modelmatching(float[] model){
        // Compares the candidate against up to the first 90 templates and returns 1 only if one of
        // the first 15 scores above mixed; the best score, ties keeping the earlier index, decides
        // how the list is reordered whatever the return value.
        float maxxs=0;  //最大相似度
        int maxxsindex=0;    //最大相似度的Index
        int isok=0;       //是否打鼾识别通过
        int tempxs;
        for(int i=0;i<90&&i<modelist.size();i++){
            // 匹配度
            tempxs=snoreC.getSemblance(modelist.get(i), model,200);
            System.out.print((i+1)+"相似度："+tempxs+"-- ");
            // Example: if only template 50 scores 72, isok stays 0 but that template still moves
            // to index 15 below.
            if(tempxs>mixed&&i<15){
                isok=1;
            }
            // 得到最大相似度
            if(maxxs<tempxs){
                maxxs=tempxs;
                maxxsindex=i;
            }
        }
        System.out.println("");
        if(isok==1){  // isok 为1时打鼾
            System.out.println("\r\n 识别成功："+maxxsindex+"--相似度："+maxxs);
        }

        // A match above the threshold moves the best template to index 0 when it sat in the first
        // 45, else to index 15, leaving the list size unchanged; a miss inserts the candidate at
        // index 45, so the list grows by one and the template that was at 89 falls out of the 90
        // compared.
        if(maxxs>mixed){
            // 相似度大于阀值，将匹配上的样板移到样板集前部
            float[] templet=modelist.get(maxxsindex);  // 打鼾样板
            modelist.remove(maxxsindex);  // 样板移除
            System.out.print("更新均值"+maxxsindex);
            if(maxxsindex<45){
                modelist.add(0, templet);
            }else{
                modelist.add(15, templet);
            }
        }else{
            modelist.add(45, model); // 不大于阀值，非打鼾样板插入样本集中间做为候选
        }

        return isok;
    }

}
