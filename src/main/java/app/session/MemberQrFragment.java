/*
 * Renders the member id as a QR image: ZXing encodes the decimal id into a 512 by 512 bit matrix,
 * each cell is copied into a row-major ARGB pixel array as black or white, and the array becomes
 * the bitmap in the image view. The premium button is wired whether or not encoding succeeded.
 */
package app.session;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.calnorex.quickattendance.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import app.attendance.ui.DialogActionClickListener;

/**
 * A member's QR code, and the premium offer. Arguments: "member_name", "member_id". The code holds
 * the member id in decimal, which the session's scanner reads back.
 */
public final class MemberQrFragment extends DialogFragment {
    public static final int QR_SIZE = 512;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member_qr, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        ((TextView) view.findViewById(R.id.member_qr_name)).setText(arguments.getString("member_name"));
        try {
            BitMatrix matrix = new QRCodeWriter().encode(String.valueOf(arguments.getLong("member_id")), BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            // One int per pixel: 512 * 512 = 262,144 entries.
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // Row-major indexing: for x 3 and y 2 the pixel goes to 2 * 512 + 3 = 1027.
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
            ((ImageView) view.findViewById(R.id.member_qr_image)).setImageBitmap(bitmap);
        } catch (WriterException e) {
            // On an encoding failure the trace is logged and the image stays empty, while the rest
            // of the dialog still works.
            e.printStackTrace();
        }
        view.findViewById(R.id.member_qr_premium).setOnClickListener(new DialogActionClickListener(this));
    }
}
