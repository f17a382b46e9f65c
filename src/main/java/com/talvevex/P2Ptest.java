package com.talvevex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Acts as both the window and the single listener for every control; actionPerformed tells the
 * controls apart by comparing the event source with the static component references.
 */
public class P2Ptest extends JFrame implements ActionListener{
	JLabel Luuid=new JLabel("UUID：");    //用户名标签
	JLabel Lpassword=new JLabel("PWD：");   //密码标签
	JLabel Lanotherport=new JLabel("对方端口：");   //目标端口标签
	JLabel Llocalport=new JLabel("本地端口:");  //本地端口标签
	JLabel Lreceive=new JLabel("接收");//接收
	/**
	 * Static so the connect sequence, which runs on the Threadp2pconnect thread, can post its
	 * progress here.
	 */
	static JLabel Lprompt=new JLabel("DISCONNECTED");//提示
	
	/**
	 * Static so the static methods P2Pconnected and P2Pclose can enable and disable these buttons
	 * without a frame reference.
	 */
	static JButton BestablishP2Pchannel=new JButton("CONNECT");  //建立连接按钮
	static JButton Bclose=new JButton("DISCONNECT");//关闭按钮
	static JButton Bsend=new JButton("SEND");    //发送按钮
	static JButton Bclearreceive=new JButton("CLEAR");    //接收区清空按钮
	
	
	/**
	 * Open-state icons. readdata sets them when the device reports a channel open. Each relay
	 * handler compares a button's current icon with these by reference to pick its command, so the
	 * buttons must hold exactly these instances.
	 */
	static Icon Button_1_open=new ImageIcon("open_image/Button_1_1.jpg");//1打开
	static Icon Button_2_open=new ImageIcon("open_image/Button_2_1.jpg");//2打开
	static Icon Button_3_open=new ImageIcon("open_image/Button_3_1.jpg");//3打开
	static Icon Button_4_open=new ImageIcon("open_image/Button_4_1.jpg");//4打开
	static Icon Button_5_open=new ImageIcon("open_image/Button_5_1.jpg");//5打开
	static Icon Button_6_open=new ImageIcon("open_image/Button_6_1.jpg");//6打开
	static Icon Button_7_open=new ImageIcon("open_image/Button_7_1.jpg");//7打开
	static Icon Button_8_open=new ImageIcon("open_image/Button_8_1.jpg");//8打开
	static Icon Button_9_open=new ImageIcon("open_image/Button_9_1.jpg");//9打开
	static Icon Button_A_open=new ImageIcon("open_image/Button_A_1.jpg");//A打开
	static Icon Button_B_open=new ImageIcon("open_image/Button_B_1.jpg");//B打开
	static Icon Button_C_open=new ImageIcon("open_image/Button_C_1.jpg");//C打开
	static Icon Button_D_open=new ImageIcon("open_image/Button_D_1.jpg");//D打开
	static Icon Button_E_open=new ImageIcon("open_image/Button_E_1.jpg");//E打开
	static Icon Button_F_open=new ImageIcon("open_image/Button_F_1.jpg");//F打开
	static Icon Button_0_open=new ImageIcon("open_image/Button_0_1.jpg");//0打开
	
	
	/**
	 * Closed-state icons. Every relay button starts with one and P2Pclose restores them all, so
	 * after a disconnect the first press on any button sends action 0x30.
	 */
	static Icon Button_1_close=new ImageIcon("close_image/Button_1_2.jpg");//1关闭
	static Icon Button_2_close=new ImageIcon("close_image/Button_2_2.jpg");//2关闭
	static Icon Button_3_close=new ImageIcon("close_image/Button_3_2.jpg");//3关闭
	static Icon Button_4_close=new ImageIcon("close_image/Button_4_2.jpg");//4关闭
	static Icon Button_5_close=new ImageIcon("close_image/Button_5_2.jpg");//5关闭
	static Icon Button_6_close=new ImageIcon("close_image/Button_6_2.jpg");//6关闭
	static Icon Button_7_close=new ImageIcon("close_image/Button_7_2.jpg");//7关闭
	static Icon Button_8_close=new ImageIcon("close_image/Button_8_2.jpg");//8关闭
	static Icon Button_9_close=new ImageIcon("close_image/Button_9_2.jpg");//9关闭
	static Icon Button_A_close=new ImageIcon("close_image/Button_A_2.jpg");//A关闭
	static Icon Button_B_close=new ImageIcon("close_image/Button_B_2.jpg");//B关闭
	static Icon Button_C_close=new ImageIcon("close_image/Button_C_2.jpg");//C关闭
	static Icon Button_D_close=new ImageIcon("close_image/Button_D_2.jpg");//D关闭
	static Icon Button_E_close=new ImageIcon("close_image/Button_E_2.jpg");//E关闭
	static Icon Button_F_close=new ImageIcon("close_image/Button_F_2.jpg");//F关闭
	static Icon Button_0_close=new ImageIcon("close_image/Button_0_2.jpg");//0关闭
	JButton bt[]=new JButton[3];
	/**
	 * The sixteen relay buttons, laid out in two columns. They stay disabled until P2Pconnected
	 * enables them, and clicking one never changes its icon directly.
	 */
	static JButton Button_1=new JButton("1",Button_1_close);
	static JButton Button_2=new JButton("2",Button_2_close);
	static JButton Button_3=new JButton("3",Button_3_close);
	static JButton Button_4=new JButton("4",Button_4_close);
	static JButton Button_5=new JButton("5",Button_5_close);
	static JButton Button_6=new JButton("6",Button_6_close);
	static JButton Button_7=new JButton("7",Button_7_close);
	static JButton Button_8=new JButton("8",Button_8_close);
	static JButton Button_9=new JButton("9",Button_9_close);
	static JButton Button_A=new JButton("A",Button_A_close);
	static JButton Button_B=new JButton("B",Button_B_close);
	static JButton Button_C=new JButton("C",Button_C_close);
	static JButton Button_D=new JButton("D",Button_D_close);
	static JButton Button_E=new JButton("E",Button_E_close);
	static JButton Button_F=new JButton("F",Button_F_close);
	static JButton Button_0=new JButton("0",Button_0_close);
	static JButton Button_all_open=new JButton("OpenAll");		   //全开按钮
	static JButton Button_all_close=new JButton("CloseAll");		   //全关按钮
	
	/**
	 * The initial text is a single space; main replaces both fields with the lines read from
	 * def.txt.
	 */
	static JTextField Tuuid=new JTextField(" ");    //用户名文本框
	static JPasswordField Tpassword=new JPasswordField(" ");    //密码文本框
	
	/**
	 * These fields hold 8080, but the connection code reads the static ints anotherport and
	 * localport below, not these fields.
	 */
	static JTextField Tanotherport=new JTextField("8080");    //目标端口文本框
	static JTextField Tlocalport=new JTextField("8080");      //本地端口文本框
	
	JTextField Tsend=new JTextField("This is a test.");      //发送文本框
	static JTextArea Treceive=new JTextArea();     //接收文本域，支持多行
	static JScrollPane scroll=new JScrollPane(Treceive);   //滚动条组件，将文本域当做一个整体，装入滚动条中
	static JCheckBox checkbox=new JCheckBox("SHOW");//密码显示复选框
	JPanel mb1=new JPanel();
	
	
	/**
	 * Ports handed to T2u and to the socket. They are cast to char when passed, which keeps any
	 * value from 0 to 65535 unchanged, e.g. 8080 stays 8080.
	 */
	static int anotherport=8080;
	static int localport=8080;
	/**
	 * port receives the return value of AddPortV3. portstatus holds the last PortStatus result and
	 * is reset to 0 after each connect attempt.
	 */
	static int port=0;				//端口
	static int portstatus=0;		//端口状态
	
	/**
	 * Filled by GetTextFieldData from the text fields just before each connect attempt.
	 */
	static String uuid;		//uuid
	static String password;//pwd
	String sendtext;
	
	/**
	 * Socket to the local mapped port; set by P2Pconnected and closed by P2Pclose.
	 */
	static Socket server;
	static T2u t2u=new T2u();
	
	/**
	 * in is read only by the reader thread through readdata; out is written by the button handlers
	 * on the event thread and once by P2Pconnected.
	 */
	static InputStream in = null;  //定义输入流
	static BufferedOutputStream out;
	/**
	 * Both threads are created here but started only at the end of main, after the window exists.
	 */
	static Threadp2pconnect p2pconnect=new Threadp2pconnect();	//建立连接线程
	static ThreadTest receivedata=new ThreadTest();						 //接收数据线程
	/**
	 * flag gates the reader loop: it is true from a successful P2Pconnected until end of stream, a
	 * read error or P2Pclose. connectflag is raised by CONNECT and cleared by the connect thread
	 * once an attempt returns.
	 */
	static boolean flag=false;			 //接收数据的标志
	static boolean connectflag=false;	  //建立连接的标志
	
	/**
	 * Shared command frame. Index 2 selects the channel, index 3 the action, and index 5 holds
	 * (byte)(abc[2]+abc[3]+abc[4]); the other bytes are never changed. Each handler rewrites only
	 * some bytes, so values left by the last send carry into the next.
	 */
	static byte[] abc={0x23,0x2a,0x01,0x30,0x01,0x01,0x2a,0x23};//发送数据数组
	
	
	/**
	 * Controls must exist before listeners are attached, and the frame is made visible last.
	 */
	public P2Ptest() {
		initialComponents();
		addListener();
		initialFrames();
	}

	public void initialComponents(){
    	   /**添加Swing组件**/
		mb1.setLayout(null);	//使用绝对布局
		// mb1 uses a null layout, so every child needs explicit bounds; a component added without
		// setBounds has zero size and does not show.
		Luuid.setBounds(20,  20,  80,  20);  //设置“用户名”标签的位置、大小
		mb1.add(Luuid);  //在mb1中添加“用户名”标签
		Tuuid.setBounds(90,  20,  200,  20);  //设置“用户名”文本框的位置、大小
		mb1.add(Tuuid);//在mb1中添加“用户名”文本框

		Lpassword.setBounds(20,  50,  80,  20);  //设置“密码”标签的位置、大小
		mb1.add(Lpassword);  //在mb1中添加“密码”标签
		Tpassword.setBounds(90,  50,  200,  20);  //设置“密码”文本框的位置、大小
		mb1.add(Tpassword);//在mb1中添加“密码”文本框
		
		BestablishP2Pchannel.setBounds(18,  90,  120,  20);  //设置“建立P2P连接”按钮的位置、大小
		mb1.add(BestablishP2Pchannel);  //在mb1中添加“建立P2P连接”按钮
		Bclose.setBounds(180,  90,  120,  20);  //设置“关闭”按钮的位置、大小
		mb1.add(Bclose);  //在mb1中添加“关闭”按钮
		// DISCONNECT starts greyed because P2Pclose closes server, which is set only after a
		// successful connection.
		Bclose.setEnabled(false);	//关闭按钮呈灰色
		
		// Relay buttons sit in two columns 150 pixels apart, with rows 50 pixels apart starting at
		// y 150. For example, Button_F lands at (80, 150+50*7) = (80, 500) and Button_0 at (230,
		// 500).
		int x=80,y=150;//显示图片的初始位置
		int L=50,H=20;//L、H是按钮长高
		int j=150,k=50;//按钮之间的横向、纵向间距
		for(int i=0;i<bt.length;i++)
			bt[i]=new JButton();
		bt[1].setEnabled(true);
		
		// Relay buttons go onto the frame rather than mb1. They start disabled so no handler
		// writes to out before a socket exists.
		Button_1.setBounds(x,y,L,H);
		add(Button_1);
		Button_1.setEnabled(false);
		
		Button_2.setBounds(x+j,y,L,H);
		add(Button_2);
		Button_2.setEnabled(false);
		
		Button_3.setBounds(x,y+k,L,H);
		add(Button_3);
		Button_3.setEnabled(false);
		
		Button_4.setBounds(x+j,y+k,L,H);
		add(Button_4);
		Button_4.setEnabled(false);
		
		Button_5.setBounds(x,y+k*2,L,H);
		add(Button_5);
		Button_5.setEnabled(false);
		Button_6.setBounds(x+j,y+k*2,L,H);
		add(Button_6);
		Button_6.setEnabled(false);
		Button_7.setBounds(x,y+k*3,L,H);
		add(Button_7);
		Button_7.setEnabled(false);
		Button_8.setBounds(x+j,y+k*3,L,H);
		add(Button_8);
		Button_8.setEnabled(false);
		Button_9.setBounds(x,y+k*4,L,H);
		add(Button_9);
		Button_9.setEnabled(false);
		Button_A.setBounds(x+j,y+k*4,L,H);
		add(Button_A);
		Button_A.setEnabled(false);
		Button_B.setBounds(x,y+k*5,L,H);
		add(Button_B);
		Button_B.setEnabled(false);
		Button_C.setBounds(x+j,y+k*5,L,H);
		add(Button_C);
		Button_C.setEnabled(false);
		Button_D.setBounds(x,y+k*6,L,H);
		add(Button_D);
		Button_D.setEnabled(false);
		Button_E.setBounds(x+j,y+k*6,L,H);
		add(Button_E);
		Button_E.setEnabled(false);
		Button_F.setBounds(x,y+k*7,L,H);
		add(Button_F);
		Button_F.setEnabled(false);
		Button_0.setBounds(x+j,y+k*7,L,H);
		add(Button_0);
		Button_0.setEnabled(false);
		// The all-on and all-off buttons sit to the right of the grid and are likewise disabled
		// until connected.
		Button_all_open.setBounds(315,150,80,20);
		add(Button_all_open);
		Button_all_open.setEnabled(false);
		
		Button_all_close.setBounds(315,200,80,20);
		add(Button_all_close);
		Button_all_close.setEnabled(false);
		// Shows connection progress; written by the connect thread and by the DISCONNECT handler.
		Lprompt.setBounds(20,560,160,20);
		mb1.add(Lprompt);
		checkbox.setBounds(300, 50, 100, 20);
		mb1.add(checkbox);
	}
	public void addListener(){
    	   /**在各控件上添加监听器**/
		BestablishP2Pchannel.addActionListener(this);   //按钮应用当前类的“监听类”
		// Every button shares this one listener, so adding a control means adding both a
		// registration here and a branch in actionPerformed.
		Bclose.addActionListener(this);   //按钮应用当前类的“监听类”
		Bsend.addActionListener(this);   //按钮应用当前类的“监听类”
		Bclearreceive.addActionListener(this);   //按钮应用当前类的“监听类”
		
		Button_1.addActionListener(this);   //按钮应用当前类的“监听类”
		Button_2.addActionListener(this);   //按钮应用当前类的“监听类”
		Button_3.addActionListener(this);   //按钮应用当前类的“监听类”
		Button_4.addActionListener(this);   //按钮应用当前类的“监听类”
		Button_5.addActionListener(this);   //按钮应用当前类的“监听类”
		Button_6.addActionListener(this);   //按钮应用当前类的“监听类”
		Button_7.addActionListener(this);   //按钮应用当前类的“监听类”
		Button_8.addActionListener(this);   //按钮应用当前类的“监听类”
		Button_9.addActionListener(this);   //按钮应用当前类的“监听类”
		Button_A.addActionListener(this);   //按钮应用当前类的“监听类”
		Button_B.addActionListener(this);   //按钮应用当前类的“监听类”
		Button_C.addActionListener(this);   //按钮应用当前类的“监听类”
		Button_D.addActionListener(this);   //按钮应用当前类的“监听类”
		Button_E.addActionListener(this);   //按钮应用当前类的“监听类”
		Button_F.addActionListener(this);   //按钮应用当前类的“监听类”
		Button_0.addActionListener(this);   //按钮应用当前类的“监听类”
		Button_all_open.addActionListener(this);
		Button_all_close.addActionListener(this);
		checkbox.addActionListener(this);
	}
	
	public void initialFrames(){
    	   /**主界面的一些设置**/
		this.setTitle("HLK-SW16");   //设置主界面的标题
        // mb1 carries the credential fields, CONNECT, DISCONNECT, the checkbox and the prompt.
        this.add(mb1);    //面板作为内容加入主界面
        this.setBounds(20,  20,  420,  620);  //设置主界面的位置、大小
        // JFrame runs window listeners before applying this default close operation, so the
        // listener below gets to call T2u.Exit before the JVM ends.
        this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);  //设置单击窗口的关闭按钮时程序的响应动作
        this.setVisible(true);  //设置窗口可见
        //监听窗体关闭事件
        this.addWindowListener(new WindowAdapter(){     //注意是WindowAdapter而不是WindowListener
       	 //继承WindowAdapter后只需覆盖windowClosing：即窗口关闭时发生的事件
       	 public void windowClosing(WindowEvent e){
       		 System.out.println("关闭窗口");
       		// connectflag is true only while a connect request is pending or running, because the
       		// connect thread clears it afterwards; only then is T2u.Exit called here.
       		if (connectflag) {
                T2u.Exit();
			}
       		 System.exit(0);
       	 }
        });
	}
	
	public void actionPerformed(ActionEvent e) {
		// Only raises the flag. The blocking connect sequence, with its one-second sleeps, is
		// picked up by Threadp2pconnect within about 500 ms, which keeps the event thread
		// responsive.
		if(e.getSource()==BestablishP2Pchannel){
			connectflag=true;
			
		
		}else if(e.getSource()==Bclose){
			// Teardown happens immediately on the event thread, unlike connecting.
			Bclose_event();
			
		
		}else if(e.getSource()==Bsend){
			Bsend_event();
			
		}else if(e.getSource()==Bclearreceive){
			Bclearreceive_event();
		}
		else if(e.getSource()==Button_1){
			Button_1_event();
		}
		else if(e.getSource()==Button_2){
			Button_2_event();
		}
		else if(e.getSource()==Button_3){
			Button_3_event();
		}
		else if(e.getSource()==Button_4){
			Button_4_event();
		}
		else if(e.getSource()==Button_5){
			Button_5_event();
		}
		else if(e.getSource()==Button_6){
			Button_6_event();
		}
		else if(e.getSource()==Button_7){
			Button_7_event();
		}
		else if(e.getSource()==Button_8){
			Button_8_event();
		}
		else if(e.getSource()==Button_9){
			Button_9_event();
		}
		else if(e.getSource()==Button_A){
			Button_A_event();
		}
		else if(e.getSource()==Button_B){
			Button_B_event();
		}
		else if(e.getSource()==Button_C){
			Button_C_event();
		}
		else if(e.getSource()==Button_D){
			Button_D_event();
		}
		else if(e.getSource()==Button_E){
			Button_E_event();
		}
		else if(e.getSource()==Button_F){
			Button_F_event();
		}
		else if(e.getSource()==Button_0){
			Button_0_event();
		}
		else if(e.getSource()==Button_all_open){
			Button_all_open_event();
		}
		else if(e.getSource()==Button_all_close){
			Button_all_close_event();
		}
		else if(e.getSource()==checkbox){
			checkbox_event();
		}
	}
	
//建立P2P连接	
	public static void BestablishP2Pchannel_event(){
		// Runs on the connect thread, never on the event thread. It goes through Init, Search, a
		// wait on Status, then SearchDVR and Query, and finally polls PortStatus until the port is
		// up, an error is reported or the retry limit is hit.
		System.out.println("建立P2P连接");
		// Must run first: it fills uuid and password, which SearchDVR, Query and AddPortV3 read,
		// and it rewrites def.txt so main can prefill the fields on the next start.
		GetTextFieldData();			//获取数据
        System.out.println("获取数据完成");
        Lprompt.setText("Connecting......");
        
        // Port 8000 passed as a char keeps its value, since char holds 0 to 65535.
        T2u.Init("nat.talvevex.net",(char)8000, "");
        byte[] result=new byte[1500];
        
		// result is reused as the output buffer for both Search and SearchDVR. Its contents are
		// printed as text only when the call returns a positive value.
		int num=T2u.Search(result);
		int intWaitTime=0;
		System.out.println("T2u.Search= "+num);
		if (num>0) {
			System.out.println("T2u:"+new String(result));
		}
		// Waits in one-second steps for as long as Status() returns 0, with no upper bound; any
		// other value ends the wait.
		while (T2u.Status()==0) {
			try {
				Thread.currentThread().sleep(1000);
			} catch (InterruptedException e) {			
				e.printStackTrace();
			}
			System.out.println("T2u.Status="+T2u.Status());
		}
		System.out.println("T2u.status-> "+T2u.Status());
		// Both lookup steps run only when Status is 1. With any other nonzero status the code goes
		// straight to port polling with port unchanged.
		if (T2u.Status()==1) {
			int ret=T2u.SearchDVR(uuid, result);
			System.out.println("T2u.SearchDVR:"+ret);
			if (ret>0) {
				System.out.println("T2u="+new String(result));
			}
		}

		if (T2u.Status()==1) {
			// AddPortV3 is reached only when Query returns a positive value for this uuid; its
			// result is stored in port and printed.
			int ret=T2u.Query(uuid);
			System.out.println("T2u.Query "+uuid+":"+ret);
			if(ret>0) {
				port=T2u.AddPortV3(uuid, password, "127.0.0.1", (char)anotherport, (char)localport);
				System.out.println("T2u.AddPort -> port:"+port);
			}
		}
		
		// The counter is checked after each sleep and before each query. Pass ten queries with
		// intWaitTime at 10, and pass eleven breaks at 11, so there are at most 10 queries over
		// about 11 seconds.
		intWaitTime=0;
        while (portstatus==0) {
		try {
			Thread.currentThread().sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        intWaitTime++;
        System.out.println("连接进行中");
        //最多查询10次端口状态
        if (intWaitTime>10) {
        	System.out.println("连接失败");
        	break;
		}
        // Any nonzero result ends the while loop, including values the switch does not name, which
        // leave the prompt at Connecting.
        portstatus=T2u.PortStatus((char)anotherport);
		switch (portstatus) {
		case 0:
			System.out.println("Connecting......");
			Lprompt.setText("Connecting......");
			break;
		// Only status 1 opens the socket and enables the relay buttons.
		case 1:
			System.out.println("Connected");
			Lprompt.setText("Connected");
			P2Pconnected();
			 break;
		// Status -1 and -5 end the T2u session with Exit and report the reason in Lprompt.
		case -1:
			System.out.println("Device not found");
			Lprompt.setText("Device not found");
			 T2u.Exit();
			 break;
		case -5:
			System.out.println("Pwd error");
			Lprompt.setText("Pwd error");
			T2u.Exit();
			break;
		default:
			break;
		 }
        }
        // Reset so the next attempt enters the polling loop; otherwise a leftover 1 or error code
        // would skip it entirely.
        portstatus=0;
	}
	
//关闭按钮 
	public void Bclose_event(){
		// P2Pclose does the teardown; this handler only adds the log line and prompt text.
		System.out.println("关闭按钮");
		Lprompt.setText("Disconnected");			//Lprompt显示为已断开
		P2Pclose();
	}
	
//发送按钮
	public void Bsend_event(){
		// Stores the Tsend text in sendtext and reports success in the prompt; this method itself
		// writes nothing to the socket.
		System.out.println("发送");
		sendtext=Tsend.getText();	//获取发送数据
		Lprompt.setText("Send success");
	}
	

//清空接收内容按钮
	public void Bclearreceive_event(){
		// Empties the receive area; readdata only logs to the console and does not append here.
		Treceive.setText("");
	}

//CheckBox
	public void checkbox_event(){
		// Echo char 0 shows the password as plain text; '*' masks it again.
		if(checkbox.isSelected()){
			Tpassword.setEchoChar((char)0);
		}else{
			Tpassword.setEchoChar('*');
		}
	}
	
	/**
	 * The icon, not a separate state field, decides the command: the closed icon sends action 0x30
	 * and the open icon sends 0x20. For channel 0x31 the check byte is 0x31+0x30+0x01 = 0x62 to
	 * turn on and 0x31+0x20+0x01 = 0x52 to turn off. An icon matching neither instance sends
	 * nothing, and the icon stays as is until readdata gets the reply.
	 */
	public void Button_1_event()
	{
		System.out.println("你现在点击的是Button_1");
		// Channel codes: buttons 1 to 9 use 0x31 to 0x39, A to F use 0x3a to 0x3f, and button 0
		// uses 0x30. readdata matches replies with the same codes.
		abc[2]=0x31;
		if(Button_1.getIcon()==Button_1_close)
		{
			abc[3]=0x30;//30代表开
			
			try {
				// The check byte must be recomputed after abc[2] and abc[3] change and before the
				// write, or the frame carries the previous button's value.
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				// out is null until P2Pconnected succeeds; the buttons are enabled only after out
				// is assigned, so this write always has a stream.
				out.write(abc);
				// flush pushes the 8 bytes out of the BufferedOutputStream at once rather than
				// waiting for its buffer to fill.
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		else if(Button_1.getIcon()==Button_1_open)//如果这张图现在显示的是开
		{
			abc[3]=0x20;//20代表关
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same scheme with channel 0x32: the check byte is 0x63 for on and 0x53 for off.
	 */
	public void Button_2_event()
	{
		System.out.println("你现在点击的是Button_2");
		abc[2]=0x32;
		if(Button_2.getIcon()==Button_2_close)
		{
			abc[3]=0x30;//30代表开
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		else if(Button_2.getIcon()==Button_2_open)//如果这张图现在显示的是开
		{
			abc[3]=0x20;//20代表关
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Channel 0x33: the check byte is 0x64 for on and 0x54 for off.
	 */
	public void Button_3_event()
	{
		System.out.println("你现在点击的是Button_3");
		abc[2]=0x33;
		if(Button_3.getIcon()==Button_3_close)
		{
			abc[3]=0x30;//30代表开
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		else if(Button_3.getIcon()==Button_3_open)//如果这张图现在显示的是开
		{
			abc[3]=0x20;//20代表关
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	}

	/**
	 * Channel 0x34: the check byte is 0x65 for on and 0x55 for off.
	 */
	public void Button_4_event()
	{
		System.out.println("你现在点击的是Button_4");
		
		abc[2]=0x34;
		if(Button_4.getIcon()==Button_4_close)
		{
			abc[3]=0x30;//30代表开
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		else if(Button_4.getIcon()==Button_4_open)//如果这张图现在显示的是开
		{
			abc[3]=0x20;//20代表关
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Channel 0x35: the check byte is 0x66 for on and 0x56 for off.
	 */
	public void Button_5_event()
	{
		System.out.println("你现在点击的是Button_5");
		abc[2]=0x35;
		if(Button_5.getIcon()==Button_5_close)
		{
			abc[3]=0x30;//30代表开
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		else if(Button_5.getIcon()==Button_5_open)//如果这张图现在显示的是开
		{
			abc[3]=0x20;//20代表关
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	}

	/**
	 * Channel 0x36: the check byte is 0x67 for on and 0x57 for off.
	 */
	public void Button_6_event()
	{
		System.out.println("你现在点击的是Button_6");
		
		abc[2]=0x36;
		if(Button_6.getIcon()==Button_6_close)
		{
			abc[3]=0x30;//30代表开
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		else if(Button_6.getIcon()==Button_6_open)//如果这张图现在显示的是开
		{
			abc[3]=0x20;//20代表关
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Channel 0x37: the check byte is 0x68 for on and 0x58 for off.
	 */
	public void Button_7_event()
	{
		System.out.println("你现在点击的是Button_7");
		
		abc[2]=0x37;
		if(Button_7.getIcon()==Button_7_close)
		{
			abc[3]=0x30;//30代表开
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		else if(Button_7.getIcon()==Button_7_open)//如果这张图现在显示的是开
		{
			abc[3]=0x20;//20代表关
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	}

	/**
	 * Channel 0x38: the check byte is 0x69 for on and 0x59 for off.
	 */
	public void Button_8_event()
	{
		System.out.println("你现在点击的是Button_8");
		abc[2]=0x38;
		if(Button_8.getIcon()==Button_8_close)
		{
			abc[3]=0x30;//30代表开
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		else if(Button_8.getIcon()==Button_8_open)//如果这张图现在显示的是开
		{
			abc[3]=0x20;//20代表关
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	}

	/**
	 * Channel 0x39: the check byte is 0x6a for on and 0x5a for off.
	 */
	public void Button_9_event()
	{
		System.out.println("你现在点击的是Button_9");
		abc[2]=0x39;
		if(Button_9.getIcon()==Button_9_close)
		{
			abc[3]=0x30;//30代表开
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		else if(Button_9.getIcon()==Button_9_open)//如果这张图现在显示的是开
		{
			abc[3]=0x20;//20代表关
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	}

	/**
	 * Channel 0x3a: the check byte is 0x6b for on and 0x5b for off.
	 */
	public void Button_A_event()
	{
		System.out.println("你现在点击的是Button_A");
		abc[2]=0x3a;
		if(Button_A.getIcon()==Button_A_close)
		{
			abc[3]=0x30;//30代表开
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		else if(Button_A.getIcon()==Button_A_open)//如果这张图现在显示的是开
		{
			abc[3]=0x20;//20代表关
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	}

	/**
	 * Channel 0x3b: the check byte is 0x6c for on and 0x5c for off.
	 */
	public void Button_B_event()
	{
		System.out.println("你现在点击的是Button_B");
		abc[2]=0x3b;
		if(Button_B.getIcon()==Button_B_close)
		{
			abc[3]=0x30;//30代表开
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		else if(Button_B.getIcon()==Button_B_open)//如果这张图现在显示的是开
		{
			abc[3]=0x20;//20代表关
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	}

	/**
	 * Channel 0x3c: the check byte is 0x6d for on and 0x5d for off.
	 */
	public void Button_C_event()
	{
		System.out.println("你现在点击的是Button_C");
		abc[2]=0x3c;
		if(Button_C.getIcon()==Button_C_close)
		{
			abc[3]=0x30;//30代表开
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		else if(Button_C.getIcon()==Button_C_open)//如果这张图现在显示的是开
		{
			abc[3]=0x20;//20代表关
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	}

	/**
	 * Channel 0x3d: the check byte is 0x6e for on and 0x5e for off.
	 */
	public void Button_D_event()
	{
		System.out.println("你现在点击的是Button_D");
		abc[2]=0x3d;
		if(Button_D.getIcon()==Button_D_close)
		{
			abc[3]=0x30;//30代表开
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		else if(Button_D.getIcon()==Button_D_open)//如果这张图现在显示的是开
		{
			abc[3]=0x20;//20代表关
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	}

	/**
	 * Channel 0x3e: the check byte is 0x6f for on and 0x5f for off.
	 */
	public void Button_E_event()
	{
		System.out.println("你现在点击的是Button_E");
		abc[2]=0x3e;
		if(Button_E.getIcon()==Button_E_close)
		{
			abc[3]=0x30;//30代表开
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		else if(Button_E.getIcon()==Button_E_open)//如果这张图现在显示的是开
		{
			abc[3]=0x20;//20代表关
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	}

	/**
	 * Channel 0x3f: the check byte is 0x70 for on and 0x60 for off, still below 0x80, so no sign
	 * change occurs in the cast.
	 */
	public void Button_F_event()
	{
		System.out.println("你现在点击的是Button_F");
		abc[2]=0x3f;
		if(Button_F.getIcon()==Button_F_close)
		{
			abc[3]=0x30;//30代表开
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		else if(Button_F.getIcon()==Button_F_open)//如果这张图现在显示的是开
		{
			abc[3]=0x20;//20代表关
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	}

	/**
	 * Channel 0x30 shares its value with the on action: 0x30+0x30+0x01 = 0x61 for on and
	 * 0x30+0x20+0x01 = 0x51 for off.
	 */
	public void Button_0_event()
	{
		System.out.println("你现在点击的是Button_0");
		abc[2]=0x30;
		if(Button_0.getIcon()==Button_0_close)
		{
			abc[3]=0x30;//30代表开
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		else if(Button_0.getIcon()==Button_0_open)//如果这张图现在显示的是开
		{
			abc[3]=0x20;//20代表关
			
			try {
				abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
				out.write(abc);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	}

	/**
	 * Sends channel code 0x1f without setting abc[3], so the action byte is whatever the last
	 * relay press left (0x30 at start). With 0x30 the check byte is 0x1f+0x30+0x01 = 0x50. Icons
	 * change only if the device answers with a frame readdata accepts.
	 */
	public void Button_all_open_event()
	{
		System.out.println("你现在点击的是Button_0");
		abc[2]=0x1f;
		try {
			abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
			out.write(abc);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Same as the all-on handler with code 0x1e. With abc[3] at 0x20 after an off press, the check
	 * byte is 0x1e+0x20+0x01 = 0x3f.
	 */
	public void Button_all_close_event()
	{
		System.out.println("你现在点击的是Button_0");
		abc[2]=0x1e;
		try {
			abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
			out.write(abc);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}


	//------------------------------------All---------------------------------------------------------
	public static void GetTextFieldData(){
		// The path is relative to the working directory. Opening the FileWriter truncates the
		// file, so the old contents are gone even if the writes below fail.
		File fs=new File("jre7/bin/def.txt");
        FileWriter fw = null;
		try {
			fw = new FileWriter(fs);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		char s[] = null;
		// uuid and password are set before the early return, so a connect attempt still gets
		// credentials when the file cannot be opened.
		uuid=Tuuid.getText();	//用户名uuid
		s = Tpassword.getPassword();//接收输入的密码
		password=new String(s);//便将获得的字符数组转化为字符串
		if (fw == null) {
			return;		//def.txt打不开，不保存
		}
		// Line order matters: main reads the first line back into Tuuid and the second into
		// Tpassword.
		BufferedWriter bw = new BufferedWriter(fw);
		
		try { 
			bw.write(uuid);
			bw.newLine();
			bw.write(password);
			bw.newLine();
			bw.flush();
			bw.close();
			fw.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		} 
		
	}
	
	public static void P2Pconnected() {

		try {
			server = new Socket("127.0.0.1",anotherport);
			
			in = new BufferedInputStream(server.getInputStream());

			out = new BufferedOutputStream(server.getOutputStream());

			// flag is set only after both streams exist, so the reader thread never calls readdata
			// with a null in.
			flag = true;
			
			// CONNECT stays disabled until P2Pclose, so no second attempt runs while the socket is
			// open.
			BestablishP2Pchannel.setEnabled(false);  //按钮变为灰色
			Bclose.setEnabled(true);  //按钮可用
			Bsend.setEnabled(true);
			
//----------------------------------------all-------------------------------------------------------------			
			Button_1.setEnabled(true);
			Button_2.setEnabled(true);
			Button_3.setEnabled(true);
			Button_4.setEnabled(true);
			Button_5.setEnabled(true);
			Button_6.setEnabled(true);
			Button_7.setEnabled(true);
			Button_8.setEnabled(true);
			Button_9.setEnabled(true);
			Button_A.setEnabled(true);
			Button_B.setEnabled(true);
			Button_C.setEnabled(true);
			Button_D.setEnabled(true);
			Button_E.setEnabled(true);
			Button_F.setEnabled(true);
			Button_0.setEnabled(true);
			Button_all_open.setEnabled(true);
			Button_all_close.setEnabled(true);
//------------------------------------------------------------------------------------------------------
			
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		try {
			// One frame with code 0x4f is sent right after connecting. On a first connect abc[3]
			// is 0x30, giving 0x4f+0x30+0x01 = 0x80, stored as byte -128 and sent as the single
			// byte 0x80.
			abc[2]=0x4f;
			abc[5]=(byte) (abc[2]+abc[3]+abc[4]);
			out.write(abc);
			out.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
//P2P关闭
	public static void P2Pclose(){
			// flag is cleared first so the reader thread stops calling readdata. Closing the
			// socket also ends a read blocked in readdata with an IOException. server must already
			// be set, which holds because DISCONNECT is enabled only by P2Pconnected.
			flag = false;					//标志设为false
			// Ends the T2u session; the next CONNECT runs Init again inside
			// BestablishP2Pchannel_event.
			T2u.Exit();
			try {
				server.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Back to the startup state: CONNECT usable, DISCONNECT and SEND greyed.
			BestablishP2Pchannel.setEnabled(true);  //按钮呈可用
			Bclose.setEnabled(false);				//按钮呈灰色
			Bsend.setEnabled(false);				//按钮呈灰色
			
//--------------------------------------all---------------------------------------------------------------
			Button_1.setIcon(Button_1_close);
			Button_2.setIcon(Button_2_close);
			Button_3.setIcon(Button_3_close);
			Button_4.setIcon(Button_4_close);
			Button_5.setIcon(Button_5_close);
			Button_6.setIcon(Button_6_close);
			Button_7.setIcon(Button_7_close);
			Button_8.setIcon(Button_8_close);
			Button_9.setIcon(Button_9_close);
			Button_A.setIcon(Button_A_close);
			Button_B.setIcon(Button_B_close);
			Button_C.setIcon(Button_C_close);
			Button_D.setIcon(Button_D_close);
			Button_E.setIcon(Button_E_close);
			Button_F.setIcon(Button_F_close);
			Button_0.setIcon(Button_0_close);
			
			Button_1.setEnabled(false);
			Button_2.setEnabled(false);
			Button_3.setEnabled(false);
			Button_4.setEnabled(false);
			Button_5.setEnabled(false);
			Button_6.setEnabled(false);
			Button_7.setEnabled(false);
			Button_8.setEnabled(false);
			Button_9.setEnabled(false);
			Button_A.setEnabled(false);
			Button_B.setEnabled(false);
			Button_C.setEnabled(false);
			Button_D.setEnabled(false);
			Button_E.setEnabled(false);
			Button_F.setEnabled(false);
			Button_0.setEnabled(false);
			Button_all_open.setEnabled(false);
			Button_all_close.setEnabled(false);
//-----------------------------------------------------------------------------------------------------------			
}
	
	//读取数据
	public static void readdata(){
		// Reads once from in, blocking until data, end of stream or an error, then tests that
		// single read against two frame layouts. A read of any length other than 8 or 19 changes
		// no icon, so a frame split across two reads, or two frames arriving together, is ignored.
		int count = 0;					//计算读到多少个字符
		// 200 bytes is larger than either accepted frame; only the first count bytes are
		// meaningful.
		byte[] buffer=new byte[200];	//存储获取数据
        try {
            count = in.read(buffer);//用.read()方法，外加一个数组进行接收，读所有可读的字节
            System.out.println("收到"+count+"字符");
            
            // -1 means the peer closed the stream. Clearing flag returns the reader thread to
            // sleeping instead of looping on repeated end-of-stream reads.
            if (count == -1) {
                flag = false;	//对方已关闭连接，停止接收
            }
		} catch (IOException e) {
			flag = false;
			e.printStackTrace();
		}
        // 8-byte per-channel reply: bytes 0 and 1 must be 0x61 and bytes 6 and 7 must be 0x62,
        // with no checksum test. Byte 2 names the channel using the button codes. Byte 3 at 0x30
        // sets the open icon, 0x20 sets the closed icon, and any other value leaves it. For
        // example, 61 61 31 30 .. .. 62 62 marks Button_1 open.
        if(count == 8 && buffer[1] == 0x61 && buffer[6] == 0x62 && buffer[0] == 0x61 && buffer[7] == 0x62)
		{
          	if(buffer[2] == 0x31)
          	{
          		if(buffer[3] == 0x30)
          		{
          			Button_1.setIcon(Button_1_open);
          			System.out.println("继电器1打开");
          		}
          		if(buffer[3] == 0x20)
          		{
          			Button_1.setIcon(Button_1_close);
          			System.out.println("继电器1关闭");
          		}
          	}
          	if(buffer[2] == 0x32)
          	{
          		if(buffer[3] == 0x30)
          		{
          			Button_2.setIcon(Button_2_open);
          			System.out.println("继电器2打开");
          		}
          		if(buffer[3] == 0x20)
          		{
          			Button_2.setIcon(Button_2_close);
          			System.out.println("继电器2关闭");
          		}
          	}
          	if(buffer[2] == 0x33)
          	{
          		if(buffer[3] == 0x30)
          		{
          			Button_3.setIcon(Button_3_open);
          			System.out.println("继电器3打开");
          		}
          		if(buffer[3] == 0x20)
          		{
          			Button_3.setIcon(Button_3_close);
          			System.out.println("继电器3关闭");
          		}
          	}
          	if(buffer[2] == 0x34)
          	{
          		if(buffer[3] == 0x30)
          		{
          			Button_4.setIcon(Button_4_open);
          			System.out.println("继电器4打开");
          		}
          		if(buffer[3] == 0x20)
          		{
          			Button_4.setIcon(Button_4_close);
          			System.out.println("继电器4关闭");
          		}
          	}
          	if(buffer[2] == 0x35)
          	{
          		if(buffer[3] == 0x30)
          		{
          			Button_5.setIcon(Button_5_open);
          			System.out.println("继电器5打开");
          		}
          		if(buffer[3] == 0x20)
          		{
          			Button_5.setIcon(Button_5_close);
          			System.out.println("继电器5关闭");
          		}
          	}
          	if(buffer[2] == 0x36)
          	{
          		if(buffer[3] == 0x30)
          		{
          			Button_6.setIcon(Button_6_open);
          			System.out.println("继电器6打开");
          		}
          		if(buffer[3] == 0x20)
          		{
          			Button_6.setIcon(Button_6_close);
          			System.out.println("继电器6关闭");
          		}
          	}
          	if(buffer[2] == 0x37)
          	{
          		if(buffer[3] == 0x30)
          		{
          			Button_7.setIcon(Button_7_open);
          			System.out.println("继电器7打开");
          		}
          		if(buffer[3] == 0x20)
          		{
          			Button_7.setIcon(Button_7_close);
          			System.out.println("继电器7关闭");
          		}
          	}
          	if(buffer[2] == 0x38)
          	{
          		if(buffer[3] == 0x30)
          		{
          			Button_8.setIcon(Button_8_open);
          			System.out.println("继电器8打开");
          		}
          		if(buffer[3] == 0x20)
          		{
          			Button_8.setIcon(Button_8_close);
          			System.out.println("继电器8关闭");
          		}
          	}
          	if(buffer[2] == 0x39)
          	{
          		if(buffer[3] == 0x30)
          		{
          			Button_9.setIcon(Button_9_open);
          			System.out.println("继电器9打开");
          		}
          		if(buffer[3] == 0x20)
          		{
          			Button_9.setIcon(Button_9_close);
          			System.out.println("继电器9关闭");
          		}
          	}
          	if(buffer[2] == 0x3a)
          	{
          		if(buffer[3] == 0x30)
          		{
          			Button_A.setIcon(Button_A_open);
          			System.out.println("继电器A打开");
          		}
          		if(buffer[3] == 0x20)
          		{
          			Button_A.setIcon(Button_A_close);
          			System.out.println("继电器A关闭");
          		}
          	}
          	if(buffer[2] == 0x3b)
          	{
          		if(buffer[3] == 0x30)
          		{
          			Button_B.setIcon(Button_B_open);
          			System.out.println("继电器B打开");
          		}
          		if(buffer[3] == 0x20)
          		{
          			Button_B.setIcon(Button_B_close);
          			System.out.println("继电器B关闭");
          		}
          	}
          	if(buffer[2] == 0x3c)
          	{
          		if(buffer[3] == 0x30)
          		{
          			Button_C.setIcon(Button_C_open);
          			System.out.println("继电器C打开");
          		}
          		if(buffer[3] == 0x20)
          		{
          			Button_C.setIcon(Button_C_close);
          			System.out.println("继电器C关闭");
          		}
          	}
          	if(buffer[2] == 0x3d)
          	{
          		if(buffer[3] == 0x30)
          		{
          			Button_D.setIcon(Button_D_open);
          			System.out.println("继电器D打开");
          		}
          		if(buffer[3] == 0x20)
          		{
          			Button_D.setIcon(Button_D_close);
          			System.out.println("继电器D关闭");
          		}
          	}
          	if(buffer[2] == 0x3e)
          	{
          		if(buffer[3] == 0x30)
          		{
          			Button_E.setIcon(Button_E_open);
          			System.out.println("继电器E打开");
          		}
          		if(buffer[3] == 0x20)
          		{
          			Button_E.setIcon(Button_E_close);
          			System.out.println("继电器E关闭");
          		}
          	}
          	if(buffer[2] == 0x3f)
          	{
          		if(buffer[3] == 0x30)
          		{
          			Button_F.setIcon(Button_F_open);
          			System.out.println("继电器F打开");
          		}
          		if(buffer[3] == 0x20)
          		{
          			Button_F.setIcon(Button_F_close);
          			System.out.println("继电器F关闭");
          		}
          	}
          	// Code 0x30 belongs to Button_0, matching Button_0_event.
          	if(buffer[2] == 0x30)
          	{
          		if(buffer[3] == 0x30)
          		{
          			Button_0.setIcon(Button_0_open);
          			System.out.println("继电器0打开");
          		}
          		if(buffer[3] == 0x20)
          		{
          			Button_0.setIcon(Button_0_close);
          			System.out.println("继电器0关闭");
          		}
          	}
		}
        // 19-byte full-state frame: byte 0 is 0x23 and byte 18 is 0x2a, and bytes 1 to 16 hold one
        // state each for channels 1 to 9, A to F, then 0. Their int sum must equal byte 17 read as
        // signed. For example, channels 1 and 2 on and the rest off gives 2+2+14 = 18, so byte 17
        // must be 0x12.
        if(count == 19 && buffer[0] == 0x23 && buffer[18] == 0x2a 
        		&& ((buffer[1]+buffer[2]+buffer[3]+buffer[4]+buffer[5]+buffer[6]+
        			buffer[7]+buffer[8]+buffer[9]+buffer[10]+buffer[11]+buffer[12]+
        			buffer[13]+buffer[14]+buffer[15]+buffer[16]) == buffer[17]))
        	{
        	// 0x02 sets the open icon and the 0x01 tests below set the closed icon; any other
        	// state byte leaves that button unchanged.
        	if(buffer[1] == 0x02)
        		Button_1.setIcon(Button_1_open);
        	if(buffer[2] == 0x02)
        		Button_2.setIcon(Button_2_open);
        	if(buffer[3] == 0x02)
        		Button_3.setIcon(Button_3_open);
        	if(buffer[4] == 0x02)
        		Button_4.setIcon(Button_4_open);
        	if(buffer[5] == 0x02)
        		Button_5.setIcon(Button_5_open);
        	if(buffer[6] == 0x02)
        		Button_6.setIcon(Button_6_open);
        	if(buffer[7] == 0x02)
        		Button_7.setIcon(Button_7_open);
        	if(buffer[8] == 0x02)
        		Button_8.setIcon(Button_8_open);
        	if(buffer[9] == 0x02)
        		Button_9.setIcon(Button_9_open);
        	if(buffer[10] == 0x02)
        		Button_A.setIcon(Button_A_open);
        	if(buffer[11] == 0x02)
        		Button_B.setIcon(Button_B_open);
        	if(buffer[12] == 0x02)
        		Button_C.setIcon(Button_C_open);
        	if(buffer[13] == 0x02)
        		Button_D.setIcon(Button_D_open);
        	if(buffer[14] == 0x02)
        		Button_E.setIcon(Button_E_open);
        	if(buffer[15] == 0x02)
        		Button_F.setIcon(Button_F_open);
        	if(buffer[16] == 0x02)
        		Button_0.setIcon(Button_0_open);
        	
        		if(buffer[1] == 0x01)
        			Button_1.setIcon(Button_1_close);
        		if(buffer[2] == 0x01)
        			Button_2.setIcon(Button_2_close);
        		if(buffer[3] == 0x01)
        			Button_3.setIcon(Button_3_close);
        		if(buffer[4] == 0x01)
        			Button_4.setIcon(Button_4_close);
        		if(buffer[5] == 0x01)
        			Button_5.setIcon(Button_5_close);
        		if(buffer[6] == 0x01)
        			Button_6.setIcon(Button_6_close);
        		if(buffer[7] == 0x01)
        			Button_7.setIcon(Button_7_close);
        		if(buffer[8] == 0x01)
        			Button_8.setIcon(Button_8_close);
        		if(buffer[9] == 0x01)
        			Button_9.setIcon(Button_9_close);
        		if(buffer[10] == 0x01)
        			Button_A.setIcon(Button_A_close);
        		if(buffer[11] == 0x01)
        			Button_B.setIcon(Button_B_close);
        		if(buffer[12] == 0x01)
        			Button_C.setIcon(Button_C_close);
        		if(buffer[13] == 0x01)
        			Button_D.setIcon(Button_D_close);
        		if(buffer[14] == 0x01)
        			Button_E.setIcon(Button_E_close);
        		if(buffer[15] == 0x01)
        			Button_F.setIcon(Button_F_close);
        		if(buffer[16] == 0x01)
        			Button_0.setIcon(Button_0_close);
        	}
	}
	
	
	
	 /**
	  * Reader thread: loops forever, calling readdata while flag is true and sleeping 300 ms
	  * otherwise. Each readdata blocks in in.read, so connected time is spent waiting for data
	  * rather than spinning.
	  */
	 public static class ThreadTest extends Thread {
		
		
		 public void run() {
            while(true){
                if(flag){
                    System.out.println("something run here！");
                    readdata(); 
                } else {
                	try {
						sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
                }
            }
        }
	 }
	 
	 /**
	  * Connect thread: checks connectflag every 500 ms and runs the whole blocking sequence off
	  * the event thread. connectflag is cleared only after the attempt returns, so clicks during
	  * an attempt set a flag that is already true and queue no second attempt.
	  */
	 public static class Threadp2pconnect extends Thread{

		 public void run() {
			 while(true){
				 if (connectflag) {
					 BestablishP2Pchannel_event();
					 connectflag=false;
				}else {
					try {
						sleep(500);
					} catch (InterruptedException e) {
						
						e.printStackTrace();
					}
				}
			 }
		 }
	 }
	
	
	/**
	 * Builds and shows the window, fills the UUID and password fields from def.txt, then starts
	 * both worker threads last, after the fields hold their saved values.
	 */
	public static void main(String[] args) {
		
		String line = null;		//打印接收到的文本		
		new P2Ptest();		

		File fs=new File("jre7/bin/def.txt");
		// An empty file created on first run lets the FileReader open it. Both readLine calls then
		// return null, and setText(null) simply clears the field.
		if (!fs.exists()) {
			try {
				fs.createNewFile();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		FileReader fr;
		try {
			fr = new FileReader(fs);
			BufferedReader br = new BufferedReader(fr);
			// The first line is the UUID and the second is the password, the order
			// GetTextFieldData writes them.
			line = br.readLine();
			
			Tuuid.setText(line);
			System.out.println(line);
			
			line = br.readLine();
			
			Tpassword.setText(line);
			
			br.close();
			fr.close();
			} catch (IOException e) {
			
			e.printStackTrace();
		}
		// Started only here, so nothing polls connectflag or reads the socket until the window and
		// saved fields are ready.
		p2pconnect.start();
		receivedata.start();

	}

	
}
