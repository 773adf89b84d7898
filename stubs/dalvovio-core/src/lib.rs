// Stand-in for the dalvovio native core (the real core can't be had here).
// A small working replacement with the same C ABI as the UniFFI bindings in uniffi.dalvovio:
// free functions, checksums and shared helpers live here; ffi.rs holds the FFI plumbing,
// node.rs the Core object and net.rs the loopback wire protocol between cores.

mod ffi;
mod net;
mod node;

use ffi::*;
use std::path::PathBuf;
use std::process::{Command, Stdio};
use std::sync::{Mutex, MutexGuard};
use std::time::{Duration, SystemTime, UNIX_EPOCH};

// ---- shared helpers ------------------------------------------------------------------------

/// Locks a mutex, ignoring poisoning (a panicking thread must not take the whole core down).
pub fn lock<T>(m: &Mutex<T>) -> MutexGuard<'_, T> {
    m.lock().unwrap_or_else(|e| e.into_inner())
}

pub fn now() -> u64 {
    SystemTime::now().duration_since(UNIX_EPOCH).map(|d| d.as_secs()).unwrap_or(0)
}

pub fn random_hex(bytes: usize) -> String {
    let mut buf = vec![0u8; bytes];
    let ok = std::fs::File::open("/dev/urandom").and_then(|mut f| std::io::Read::read_exact(&mut f, &mut buf));
    if ok.is_err() {
        // no /dev/urandom: fall back on the clock and the process id, mixed
        let mut x =
            SystemTime::now().duration_since(UNIX_EPOCH).map(|d| d.as_nanos() as u64).unwrap_or(1) ^ ((std::process::id() as u64) << 32);
        for b in buf.iter_mut() {
            x ^= x << 13;
            x ^= x >> 7;
            x ^= x << 17;
            *b = x as u8;
        }
    }
    buf.iter().map(|b| format!("{b:02x}")).collect()
}

pub fn valid_id(id: &str) -> bool {
    id.len() == 64 && id.bytes().all(|b| b.is_ascii_hexdigit())
}

/// The folder where every running core announces its port, one file per endpoint id.
pub fn discovery_dir() -> PathBuf {
    match std::env::var_os("DALVOVIO_DISCOVERY_DIR") {
        Some(d) if !d.is_empty() => PathBuf::from(d),
        _ => std::env::temp_dir().join("dalvovio-discovery"),
    }
}

fn timestamp(t: SystemTime) -> String {
    let d = t.duration_since(UNIX_EPOCH).unwrap_or_default();
    let secs = d.as_secs();
    let days = (secs / 86400) as i64;
    // civil date from days since 1970-01-01 (H. Hinnant's algorithm)
    let z = days + 719468;
    let era = z.div_euclid(146097);
    let doe = z - era * 146097;
    let yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
    let doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
    let mp = (5 * doy + 2) / 153;
    let day = doy - (153 * mp + 2) / 5 + 1;
    let month = if mp < 10 { mp + 3 } else { mp - 9 };
    let year = yoe + era * 400 + (month <= 2) as i64;
    let s = secs % 86400;
    format!("{year:04}-{month:02}-{day:02}T{:02}:{:02}:{:02}.{:03}Z", s / 3600, s / 60 % 60, s % 60, d.subsec_millis())
}

static LOG: Mutex<Vec<u8>> = Mutex::new(Vec::new());
const LOG_LIMIT: usize = 4 << 20;

/// Appends one line to the process-wide log that exportLogs returns.
pub fn log(level: &str, source: &str, msg: &str, echo: bool) {
    let line = format!("{} {level:<5} [{source}] {msg}\n", timestamp(SystemTime::now()));
    if echo {
        eprint!("{line}");
    }
    let mut l = lock(&LOG);
    if l.len() + line.len() > LOG_LIMIT {
        let cut = l.len() / 2;
        let cut = l[cut..].iter().position(|&b| b == b'\n').map(|p| cut + p + 1).unwrap_or(cut);
        l.drain(..cut);
    }
    l.extend_from_slice(line.as_bytes());
}

pub fn log_contents() -> Vec<u8> {
    lock(&LOG).clone()
}

pub fn device_name() -> String {
    if let Some(n) = std::env::var("DALVOVIO_DEVICE_NAME").ok().filter(|n| !n.trim().is_empty()) {
        return n.trim().to_string();
    }
    for f in ["/proc/sys/kernel/hostname", "/etc/hostname"] {
        if let Ok(n) = std::fs::read_to_string(f) {
            if !n.trim().is_empty() {
                return n.trim().to_string();
            }
        }
    }
    "unknown device".into()
}

// ---- free functions ------------------------------------------------------------------------

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_func_get_device_name(st: *mut RustCallStatus) -> RustBuffer {
    call(st, || Ok(RustBuffer::from_vec(device_name().into_bytes())))
}

macro_rules! log_fn {
    ($name:ident, $level:expr) => {
        #[no_mangle]
        pub extern "C" fn $name(msg: RustBuffer, st: *mut RustCallStatus) {
            let m = msg.into_vec();
            call(st, || Ok(log($level, "app", &String::from_utf8_lossy(&m), true)))
        }
    };
}
log_fn!(uniffi_dalvovio_fn_func_log_trace, "TRACE");
log_fn!(uniffi_dalvovio_fn_func_log_debug, "DEBUG");
log_fn!(uniffi_dalvovio_fn_func_log_info, "INFO");
log_fn!(uniffi_dalvovio_fn_func_log_warn, "WARN");
log_fn!(uniffi_dalvovio_fn_func_log_error, "ERROR");

/// "" or "none" is no format; the four names (or the Kotlin enum names) are case-insensitive.
pub fn parse_format(s: &str) -> Result<Option<node::Fmt>, String> {
    let k: String = s.trim().to_ascii_lowercase().chars().filter(|c| *c != '_' && *c != '-').collect();
    Ok(Some(node::Fmt(match k.as_str() {
        "" | "none" => return Ok(None),
        "opus128" => 1,
        "opus64" => 2,
        "mp3v0" => 3,
        "mp3v5" => 4,
        _ => return Err(format!("unknown transcode format {s:?} (expected none, opus128, opus64, mp3_v0 or mp3_v5)")),
    })))
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_func_parse_transcode_format(v: RustBuffer, st: *mut RustCallStatus) -> RustBuffer {
    let v = v.into_vec();
    call(st, || {
        let mut w = W::default();
        match parse_format(&s(v)?)? {
            Some(f) => w.u8(1).i32(f.0),
            None => w.u8(0),
        };
        Ok(RustBuffer::from_vec(w.0))
    })
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_func_validate_license(key: RustBuffer, st: *mut RustCallStatus) -> i8 {
    drop(key.into_vec());
    call(st, || Ok(0)) // the licence check stays in force: no key is ever accepted
}

/// Runs Debian's zenity folder dialog; a cancelled dialog is an error.
fn zenity(f: &Fut, multiple: bool) -> Result<Vec<String>, String> {
    let mut cmd = Command::new("zenity");
    cmd.args(["--file-selection", "--directory", "--title=Choose a folder"]);
    if multiple {
        cmd.args(["--multiple", "--separator=\n"]);
    }
    let mut child = cmd
        .stdin(Stdio::null())
        .stdout(Stdio::piped())
        .stderr(Stdio::piped())
        .spawn()
        .map_err(|e| format!("the folder picker (zenity) could not be started: {e}"))?;
    let mut out = child.stdout.take().unwrap();
    let reader = std::thread::spawn(move || {
        let mut s = String::new();
        let _ = std::io::Read::read_to_string(&mut out, &mut s);
        s
    });
    let status = loop {
        if f.cancelled() {
            let _ = child.kill();
        }
        match child.try_wait() {
            Ok(Some(s)) => break s,
            Ok(None) => std::thread::sleep(Duration::from_millis(100)),
            Err(e) => return Err(format!("folder picker failed: {e}")),
        }
    };
    let text = reader.join().unwrap_or_default();
    let mut err = String::new();
    let _ = child.stderr.take().map(|mut e| std::io::Read::read_to_string(&mut e, &mut err));
    if err.contains("cannot open display") {
        return Err("the folder picker (zenity) cannot open a display".into());
    }
    let picked: Vec<String> = text.lines().filter(|l| !l.is_empty()).map(String::from).collect();
    if !status.success() || picked.is_empty() {
        return Err("no folder was picked (the dialog was cancelled)".into());
    }
    Ok(picked)
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_func_pick_folder() -> i64 {
    spawn_future(|f| Ok(Val::Buf(zenity(f, false)?.swap_remove(0).into_bytes())))
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_func_pick_folders() -> i64 {
    spawn_future(|f| {
        let picked = zenity(f, true)?;
        let mut w = W::default();
        w.i32(picked.len() as i32);
        for p in &picked {
            w.str(p);
        }
        Ok(Val::Buf(w.0))
    })
}

// ---- contract version and checksums (the values the bindings expect) ------------------------

#[no_mangle]
pub extern "C" fn ffi_dalvovio_uniffi_contract_version() -> u32 {
    29
}

macro_rules! checksums {
    ($($name:ident, $v:expr;)*) => {
        $(#[no_mangle] pub extern "C" fn $name() -> u16 { $v })*
    };
}

checksums! {
    uniffi_dalvovio_checksum_func_get_device_name, 13617;
    uniffi_dalvovio_checksum_func_log_debug, 15978;
    uniffi_dalvovio_checksum_func_log_error, 30851;
    uniffi_dalvovio_checksum_func_log_info, 37442;
    uniffi_dalvovio_checksum_func_log_trace, 52183;
    uniffi_dalvovio_checksum_func_log_warn, 27914;
    uniffi_dalvovio_checksum_func_parse_transcode_format, 56992;
    uniffi_dalvovio_checksum_func_pick_folder, 38384;
    uniffi_dalvovio_checksum_func_pick_folders, 22763;
    uniffi_dalvovio_checksum_func_validate_license, 30869;
    uniffi_dalvovio_checksum_method_core_accept_connection, 54864;
    uniffi_dalvovio_checksum_method_core_accept_connection_and_trust, 49567;
    uniffi_dalvovio_checksum_method_core_add_library_root, 41859;
    uniffi_dalvovio_checksum_method_core_close_client, 7866;
    uniffi_dalvovio_checksum_method_core_close_server, 52547;
    uniffi_dalvovio_checksum_method_core_connect, 31346;
    uniffi_dalvovio_checksum_method_core_delete_all_transcodes, 248;
    uniffi_dalvovio_checksum_method_core_delete_unused_transcodes, 5062;
    uniffi_dalvovio_checksum_method_core_deny_connection, 48670;
    uniffi_dalvovio_checksum_method_core_export_logs, 997;
    uniffi_dalvovio_checksum_method_core_get_library_model, 2860;
    uniffi_dalvovio_checksum_method_core_get_node_model, 2731;
    uniffi_dalvovio_checksum_method_core_get_stats_model, 41712;
    uniffi_dalvovio_checksum_method_core_pause_downloads, 7338;
    uniffi_dalvovio_checksum_method_core_refresh_client_index, 2246;
    uniffi_dalvovio_checksum_method_core_remove_library_root, 21346;
    uniffi_dalvovio_checksum_method_core_request_transcodes, 33578;
    uniffi_dalvovio_checksum_method_core_rescan_library, 8675;
    uniffi_dalvovio_checksum_method_core_reset_caches, 19716;
    uniffi_dalvovio_checksum_method_core_reset_database, 19904;
    uniffi_dalvovio_checksum_method_core_set_download_directory, 20456;
    uniffi_dalvovio_checksum_method_core_set_downloads, 24361;
    uniffi_dalvovio_checksum_method_core_shutdown, 63708;
    uniffi_dalvovio_checksum_method_core_trust_node, 19705;
    uniffi_dalvovio_checksum_method_core_untrust_node, 11572;
    uniffi_dalvovio_checksum_method_core_write_test_file, 13472;
    uniffi_dalvovio_checksum_method_coreerror_message, 48305;
    uniffi_dalvovio_checksum_method_countermodel_get, 41781;
    uniffi_dalvovio_checksum_method_eventhandler_on_library_model_snapshot, 33626;
    uniffi_dalvovio_checksum_method_eventhandler_on_node_model_snapshot, 41520;
    uniffi_dalvovio_checksum_method_eventhandler_on_stats_model_snapshot, 32030;
    uniffi_dalvovio_checksum_constructor_core_start, 25716;
    uniffi_dalvovio_checksum_constructor_countermodel_new, 7243;
}
