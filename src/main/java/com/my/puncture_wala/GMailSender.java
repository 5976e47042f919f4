package com.my.puncture_wala;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one plain text message over SMTP with login, to Gmail's SMTP server unless system
 * properties of JavaMail's names (mail.smtp.host, mail.smtp.port, mail.smtp.ssl.enable, ...)
 * point it at another.
 */
public class GMailSender extends Authenticator {

	private String user;
	private String password;
	private String[] to;
	private String from;
	private String subject;
	private String body;

	public GMailSender(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Returns true once the server took the message and false when there is no recipient or no
	 * body; throws when the server refuses the message or the login, or can't be reached.
	 */
	public boolean send() throws Exception {
		if (to == null || to.length == 0 || body == null || body.length() == 0)
			return false;

		Properties props = new Properties();
		props.put("mail.smtp.host", "smtp.gmail.com");
		props.put("mail.smtp.port", "465");
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.ssl.enable", "true");
		for (String name : System.getProperties().stringPropertyNames())
			if (name.startsWith("mail.smtp."))
				props.put(name, System.getProperty(name));

		MimeMessage message = new MimeMessage(Session.getInstance(props, this));
		message.setFrom(new InternetAddress(from));
		InternetAddress[] addresses = new InternetAddress[to.length];
		for (int i = 0; i < to.length; i++)
			addresses[i] = new InternetAddress(to[i]);
		message.setRecipients(Message.RecipientType.TO, addresses);
		message.setSubject(subject);
		message.setSentDate(new Date());
		message.setText(body);
		Transport.send(message);
		return true;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}
}
