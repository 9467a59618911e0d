/*
 * RecyclerView adapter that shows one QuotationItem per row and downloads a quotation's report as
 * a PDF. A download tap stores the row's quotation number and calls startDownload, which copies it
 * and the action into pending fields and runs PdfDownloadTask. The task's worker thread posts that
 * number through QuotationApi and leaves the raw reply in strDownloadPDF. Its main-thread
 * onPostExecute then parses that JSON, decodes the Base64 report, writes it to a new file and
 * offers to open it through a FileProvider URI. The pending fields and strDownloadPDF carry the
 * request and its reply between the two threads.
 */
package app.quotation;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import app.api.QuotationApi;
import quotation.QuotationItem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Each bind overwrites quotationNo, so between taps it holds the number of whichever row
 * RecyclerView bound last, and exportReport downloads that one.
 */
public class QuotationAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList items;
    private Activity activity;
    /**
     * Created in onPreExecute and dismissed in onPostExecute. It is not cancelable, so the user
     * waits until the reply has been handled.
     */
    private ProgressDialog progressDialog;
    private int downloadAction = 1;
    /**
     * Starts at -1 so it matches downloadAction, which is 1, only after startDownload has set it.
     * Both the worker step and the result step check this match.
     */
    private int pendingAction = -1;
    /**
     * strDownloadPDF is written by requestReport on the worker thread and read in onPostExecute.
     * quotationNo is overwritten on every bind and every tap; startDownload copies it into
     * pendingQuotationNo, the number sent in the request.
     */
    private String strDownloadPDF,quotationNo;
    private String pendingQuotationNo;

    /**
     * Raw AsyncTask: doInBackground and onPostExecute(Object) forward to the typed methods below.
     * onPreExecute and onPostExecute run on the main thread, and doInBackground runs on a worker
     * thread.
     */
    private class PdfDownloadTask extends AsyncTask {
        private PdfDownloadTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading PDF...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Always returns an empty string. The server reply reaches onPostExecute through the
         * strDownloadPDF field, not through this return value. Any failure in requestReport is
         * rethrown as a RuntimeException out of doInBackground.
         */
        protected String strDownloadPDFReport(Context... contexts) {
            try {
                if (pendingAction == downloadAction) {
                    requestReport();
                }
                return "";
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Example: {"Status":"true","Msg":"x","ReportBase64String":null} shows the toast "x". A
         * non-null report string is decoded and saved. Any Status other than "true", in any letter
         * case, shows the parse-error toast. A missing Msg or Status key makes getString throw,
         * which lands in the catch block.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (pendingAction == downloadAction) {
                if (strDownloadPDF != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(strDownloadPDF);
                        String msg = jsonObject.getString("Msg");
                        // isNull is true both when the key is absent and when it holds JSON null,
                        // so either case takes the Msg toast branch.
                        String base64PDF = jsonObject.isNull("ReportBase64String") ? null : jsonObject.getString("ReportBase64String");
                        String status = jsonObject.getString("Status");
                        if (status.equalsIgnoreCase("True")) {
                            if (base64PDF == null) {
                                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            } else {
                                byte[] pdfPath = Base64.decode(base64PDF, Base64.DEFAULT);
                                // savePdf wraps write failures in a RuntimeException. The catch
                                // block below then turns that into the "PDF Not Found" toast.
                                savePdf(pdfPath);
                            }
                        } else {
                            Toast.makeText(context, "Error parsing JSON ", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "PDF Not Found", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "Error: strDownloadPDF is null", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute is called with new Context[0], so the varargs array really is a Context[]
            // and this cast succeeds.
            return strDownloadPDFReport((Context[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onPostExecute((String) result);
        }
    }

    /**
     * Runs on the worker thread and blocks there until QuotationApi replies. It sends
     * {"QuotationNo": pendingQuotationNo, "Tokenno": "OK"} and stores the raw reply string for
     * onPostExecute to parse.
     */
    private void requestReport() {

        QuotationApi quotationApi = new QuotationApi();
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("QuotationNo", pendingQuotationNo);
            jsonRequest.put("Tokenno", "OK");
            strDownloadPDF = quotationApi.getQuotationRaw(jsonRequest);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public QuotationAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        // activity stays null when the adapter is built from a context that is not an Activity.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * A random UUID gives each download its own name, for example "3f2a….pdf", so a new file never
     * replaces an earlier one.
     */
    private String generateFileName(String extension) {
        return UUID.randomUUID().toString() + "." + extension;
    }
    /**
     * When external storage is not MEDIA_MOUNTED, savePdf returns without writing anything or
     * telling the user.
     */
    private boolean isStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
    private void onOpenConfirmed(File file, DialogInterface dialog, int which) {
        openPdf(file);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The FileProvider content URI, together with FLAG_GRANT_READ_URI_PERMISSION, lets the viewing
     * app read a file under this app's own external files directory. If no activity handles PDFs,
     * or the provider does not cover the path, the exception is caught and the path is shown in a
     * toast.
     */
    private void openPdf(File file) {
       if (file.exists()) {
 Uri fileUri;
            try {
                fileUri = FileProvider.getUriForFile(context, "com.app.inlandworldlogistics.fileprovider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(fileUri, "application/pdf");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "No PDF viewer found", Toast.LENGTH_SHORT).show();
                Toast.makeText(context,file.getAbsolutePath(),Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "PDF file not found", Toast.LENGTH_SHORT).show();
            Log.d("File Check", "File does not exist.");
        }
    }

    /**
     * Writes to <external files dir>/pdfs and creates the folder first when needed; if mkdirs
     * fails it logs and returns. The open prompt is shown inside the try block, so it appears only
     * after write and flush have succeeded.
     */
    private void savePdf(byte[] pdfPath) {
        if (isStorageMounted()) {
            File imageDir = new File(context.getExternalFilesDir(null), "pdfs");
            if (!imageDir.exists() && !imageDir.mkdirs()) {
                Log.e("Adapter_Send_Quotation", "Failed to create directory: " + imageDir.getAbsolutePath());
                return;
            }
            String imageName = generateFileName("pdf");
            File imageFile = new File(imageDir, imageName);
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                fos.write(pdfPath);
                fos.flush();
                askToOpenPdf(imageFile.getAbsoluteFile());
            } catch (Exception e) {
                throw new RuntimeException("Image could not be saved.", e);
            }
        }
    }

    /**
     * Not cancelable, so the dialog closes only through Yes, which opens the file, or No, which
     * dismisses it.
     */
    private void askToOpenPdf(File absoluteFile) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Success");
        builder.setMessage("PDF file downloaded successfully. Do you want to open it?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", (dialog, which) -> onOpenConfirmed(absoluteFile, dialog, which));
        builder.setNegativeButton("No", (dialog, which) -> dismissDialog(dialog, which));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Both pending fields must be set before execute, because the worker reads them. Copying
     * quotationNo into pendingQuotationNo means binds that happen while the task runs cannot
     * change the number that is sent.
     */
    private void startDownload(int action) {
        pendingAction = action;
        pendingQuotationNo = quotationNo;
        new PdfDownloadTask().execute(new Context[0]);
    }

    /**
     * Saves the quotation report of quotationNo as a PDF, as a row's download button does; an adapter
     * that has bound no row holds no quotation, and saves nothing.
     */
    public void exportReport() {
        if (quotationNo != null) startDownload(downloadAction);
    }


    /**
     * Looks up each child view once per inflated row, so binding a recycled row does not call
     * findViewById again.
     */
    public class QuotationViewHolder extends RecyclerView.ViewHolder {
        private ImageView detailsButton;
        private ImageView downloadButton;
        private TextView fromText;
        private TextView quotationNoText;
        private TextView rateText;
        private TextView rateTypeText;
        private TextView remarksText;
        private ImageView removeButton;
        private TextView serviceTypeText;
        private TextView toText;
        private TextView vehicleText;
        private ImageView viewButton;

        public QuotationViewHolder(View view) {
            super(view);
            serviceTypeText = (TextView) view.findViewById(R.id.textService);
            rateTypeText = (TextView) view.findViewById(R.id.textRatetype);
            quotationNoText = (TextView) view.findViewById(R.id.textQuotationNo);
            remarksText = (TextView) view.findViewById(R.id.textRemarks);
            fromText = (TextView) view.findViewById(R.id.textFrom);
            toText = (TextView) view.findViewById(R.id.textTo);
            vehicleText = (TextView) view.findViewById(R.id.textVehicle);
            rateText = (TextView) view.findViewById(R.id.textRate);
            downloadButton = (ImageView) view.findViewById(R.id.ivDownload);
            detailsButton = (ImageView) view.findViewById(R.id.ivDetails);
            viewButton = (ImageView) view.findViewById(R.id.ivView);
            removeButton = (ImageView) view.findViewById(R.id.ivRemove);
        }
    }

    /**
     * Swaps in the new list reference and redraws every row, because notifyDataSetChanged gives no
     * per-item change details.
     */
    public void setItems(ArrayList newItems) {
        this.items = newItems;
        notifyDataSetChanged();
    }

    /**
     * Fills every text from items[position] and then records that row's quotation number in
     * quotationNo. A remarks value of the literal text "null", in any case such as "NULL", is
     * replaced by "Not Provided". A real null is set through setText as empty text, so it does not
     * match and is not replaced.
     */
    public void bindItem(QuotationAdapter.QuotationViewHolder viewHolder, int position) {
        viewHolder.serviceTypeText.setText(((QuotationItem) items.get(position)).getServiceType());
        viewHolder.rateTypeText.setText(((QuotationItem) items.get(position)).getRateType());
        viewHolder.quotationNoText.setText(((QuotationItem) items.get(position)).getQuotationNo());
        viewHolder.fromText.setText(((QuotationItem) items.get(position)).getFrom());
        viewHolder.remarksText.setText(((QuotationItem) items.get(position)).getRemarks());
        viewHolder.toText.setText(((QuotationItem) items.get(position)).getTo());
        viewHolder.vehicleText.setText(((QuotationItem) items.get(position)).getVehicle());
        viewHolder.rateText.setText(((QuotationItem) items.get(position)).getRate());
        quotationNo = viewHolder.quotationNoText.getText().toString();

        if (viewHolder.remarksText.getText().toString().equalsIgnoreCase("null")) {
            viewHolder.remarksText.setText("Not Provided");
        } else {
            viewHolder.remarksText.setText(((QuotationItem) this.items.get(position)).getRemarks());
        }
        // The listener is replaced on every bind and reads the holder's text at tap time, so a
        // recycled row downloads the quotation it currently shows.
        viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download the quotation of the tapped row, not of the last bound one
                quotationNo = viewHolder.quotationNoText.getText().toString();
                QuotationAdapter.this.startDownload(QuotationAdapter.this.downloadAction);
            }
        });
        viewHolder.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Builds a dialog from dialog_data with a transparent window background, centered. It sets
        // the DialogAnimation style and a full-width, content-height size, and setAttributes
        // applies that size.
        viewHolder.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(QuotationAdapter.this.context);
                dialog.setContentView(R.layout.dialog_data);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);

                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams windowAttributes = window.getAttributes();
                windowAttributes.windowAnimations = R.style.DialogAnimation;

                WindowManager.LayoutParams attr = window.getAttributes();
                attr.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                attr.width = LinearLayout.LayoutParams.MATCH_PARENT;
                window.setAttributes(attr);

                Button dialogButton = dialog.findViewById(R.id.btn_dialog);
            }


        });
    }

    @Override
    public QuotationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself. Passing parent
        // still lets the row's layout params resolve against it.
        return new QuotationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_quotation, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always succeeds, because onCreateViewHolder creates only QuotationViewHolder
        // instances.
        bindItem((QuotationViewHolder) holder, position);
    }
}
