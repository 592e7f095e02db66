/*
 * Triple-DES and RSA helpers. Triple-DES (DESede) keys are built from the first 24 UTF-8 bytes of
 * a string, and that same derivation seals a response object, unseals it, and decrypts Base64 text
 * decoded through b. Other methods load an X.509 RSA public key, create an encrypting RSA cipher
 * from the BC provider, and encrypt a byte buffer block by block with that cipher. Unsealing
 * reports failure by returning a response over an empty list, while sealing returns null.
 */
package com.evrerio.adon.android.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.LinkedList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.spec.SecretKeySpec;

public final class f
{
  /**
   * Without the BC provider installed, Cipher.getInstance fails with NoSuchProviderException.
   */
  private static String rsaTransformation = "RSA/NONE/PKCS1Padding";
  private static String rsaProvider = "BC";

  public static com.evrerio.adon.android.b.a a(String contextKey, SealedObject sealedObject) 
  {
    com.evrerio.adon.android.b.a decryptedAdResponse = null;
    
    try 
    {
      byte[] ky = contextKey.getBytes("UTF-8");
      
      byte finalkey[] = new byte[24];
      
      // contextKey must encode to at least 24 UTF-8 bytes, and only those 24 are used, so two keys
      // sharing that prefix behave alike. A shorter key throws ArrayIndexOutOfBoundsException,
      // which the final catch turns into the empty response.
      System.arraycopy(ky, 0, finalkey, 0, 24);
      
      SecretKeySpec contextKeyspec = new SecretKeySpec(finalkey, "DESede");
      
      Cipher contextCipher = Cipher.getInstance("DESede");
      
      contextCipher.init(Cipher.DECRYPT_MODE, contextKeyspec);

      // Unsealing only works with the same key and transformation used by the sealing method
      // a(String, a), which derives its key the same way.
      decryptedAdResponse  = (com.evrerio.adon.android.b.a)sealedObject.getObject(contextCipher);
         
    } 
    catch (UnsupportedEncodingException e) 
    {
      e.printStackTrace();
      decryptedAdResponse = new com.evrerio.adon.android.b.a(new LinkedList());
    } 
    catch (NoSuchAlgorithmException e) 
    {
      e.printStackTrace();
      decryptedAdResponse = new com.evrerio.adon.android.b.a(new LinkedList());
    } 
    catch (NoSuchPaddingException e) 
    {
      e.printStackTrace();
      decryptedAdResponse = new com.evrerio.adon.android.b.a(new LinkedList());
    } 
    catch (InvalidKeyException e) 
    {
      e.printStackTrace();
      decryptedAdResponse = new com.evrerio.adon.android.b.a(new LinkedList());
    } 
    catch (IllegalBlockSizeException e) 
    {
      e.printStackTrace();
      decryptedAdResponse = new com.evrerio.adon.android.b.a(new LinkedList());
    } 
    catch (BadPaddingException e) 
    {
      e.printStackTrace();
      decryptedAdResponse = new com.evrerio.adon.android.b.a(new LinkedList());
    }
    catch (IOException e) 
    {
      e.printStackTrace();
      decryptedAdResponse = new com.evrerio.adon.android.b.a(new LinkedList());
    }
    catch (ClassNotFoundException e) 
    {
      e.printStackTrace();
      decryptedAdResponse = new com.evrerio.adon.android.b.a(new LinkedList());
    }
    catch (Exception e)
    {
    	// This also catches runtime failures such as a short key or a sealed object of another
    	// class failing the cast.
    	e.printStackTrace();
    	decryptedAdResponse = new com.evrerio.adon.android.b.a(new LinkedList());
    }

    return decryptedAdResponse;
  }
  
  public static String a(String key, String data) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
	  byte[] ky = key.getBytes("UTF-8");
      
      byte finalkey[] = new byte[24];
      
      System.arraycopy(ky, 0, finalkey, 0, 24);
      
      SecretKeySpec contextKeyspec = new SecretKeySpec(finalkey, "DESede");
      
      Cipher contextCipher = Cipher.getInstance("DESede");
      
      contextCipher.init(Cipher.DECRYPT_MODE, contextKeyspec);
      
      // The decoded bytes are decrypted in one doFinal call. Unlike the unsealing method, this one
      // lets decryption errors propagate to the caller.
      byte[] encryptData = b.a(data);
      
      byte[] decryptedByteData = contextCipher.doFinal(encryptData);
      
      String decryptedData = new String(decryptedByteData,"UTF-8");
      
      return decryptedData;
	  
  }
  public static PublicKey a(byte[] data) throws NoSuchAlgorithmException, InvalidKeySpecException {
    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
    // data must be a DER-encoded X.509 public key; other input raises InvalidKeySpecException.
    X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(data);
    return keyFactory.generatePublic(x509EncodedKeySpec);
  }

  public static Cipher a(PublicKey pkey) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException 
  {
    Cipher cipher = Cipher.getInstance(rsaTransformation, rsaProvider);
    // The returned cipher is already initialised for encryption and is the one the chunked method
    // below expects.
    cipher.init(Cipher.ENCRYPT_MODE, pkey);
    return cipher;
  }

  public static SealedObject a(String contextKey, com.evrerio.adon.android.b.a adResponse) 
  {
	  SealedObject sealedObject = null;
    
    try
    {
      byte[] ky = contextKey.getBytes("UTF-8");

      byte finalkey[] = new byte[24];

      System.arraycopy(ky, 0, finalkey, 0, 24);

      SecretKeySpec contextKeyspec = new SecretKeySpec(finalkey, "DESede");

      Cipher contextCipher = Cipher.getInstance("DESede");

      contextCipher.init(Cipher.ENCRYPT_MODE, contextKeyspec);
      
      // SealedObject serialises adResponse before encrypting it, so the response type must be
      // Serializable; otherwise the IOException branch logs and null is returned.
      sealedObject = new SealedObject(adResponse, contextCipher);

    } 
    catch (UnsupportedEncodingException e) 
    {
      e.printStackTrace();
    }
    catch (NoSuchAlgorithmException e)
    {
      e.printStackTrace();
    } 
    catch (NoSuchPaddingException e) 
    {
      e.printStackTrace();
    } 
    catch (InvalidKeyException e)
    {
      e.printStackTrace();
    } 
    catch (IllegalBlockSizeException e)
    {
      e.printStackTrace();
    } 
    catch (IOException e) 
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
    		e.printStackTrace();
    }

    // Null means sealing failed; handing it to the unsealing method yields the empty response
    // through its final catch.
    return sealedObject;
  }

  public static byte[] a(byte[] randomNumberBuf, Cipher rsaCipher) throws IOException, BadPaddingException, IllegalBlockSizeException 
  {
    // Each block goes to a separate doFinal call, so it must not exceed what the RSA key and
    // PKCS#1 padding accept.
    final int CHUNK_SIZE = 245;
    int len = randomNumberBuf.length;

    // 53 is only an initial capacity; the stream grows as blocks are written.
    ByteArrayOutputStream buf = new ByteArrayOutputStream(53);

    // encrypts the buffer in blocks of at most CHUNK_SIZE bytes
    for (int i = 0; i < len; i += CHUNK_SIZE) 
    {
      int blockLen = CHUNK_SIZE;
      // For 500 bytes the loop runs at 0, 245 and 490, encrypting 245, 245 and 10 bytes; the
      // outputs are appended in order, so the result is a concatenation of independent RSA blocks.
      if (len - i <= CHUNK_SIZE)
        blockLen = len - i;
      buf.write(rsaCipher.doFinal(randomNumberBuf, i, blockLen));
    }

    return buf.toByteArray();
  }
}
