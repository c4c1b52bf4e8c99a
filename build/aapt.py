#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
to target/aars, puts their classes into target/classes, makes the R classes and the resources apk
with Debian's aapt, and writes the config that tells Robolectric where they are.

Usage: python3 build/aapt.py <app package>  (run from the project folder)
"""
import glob, os, re, shutil, subprocess, sys, zipfile

PKG = sys.argv[1]
TARGET = os.path.abspath("target")
AARS, UNPACKED = f"{TARGET}/aars", f"{TARGET}/aar"
CLASSES, GEN = f"{TARGET}/classes", f"{TARGET}/generated-sources/r"
MANIFEST, RES, ASSETS = (os.path.abspath(p) for p in ("src/main/AndroidManifest.xml", "src/main/res", "src/main/assets"))
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APK = f"{TARGET}/resources.ap_"
# The cardview library's R is kept in src/main/java with fixed ids; aapt must give those same ids.
CARDVIEW_R = "src/main/java/androidx/cardview/R.java"
# aapt1 needs attr to come first unless every type is pinned; these ids are free for the others.
FREE_TYPE_IDS = [t for t in range(2, 0x30) if t not in (3, 5, 6, 0x10)]


def unpack(aar):
    out = os.path.join(UNPACKED, os.path.basename(aar)[:-4])
    if os.path.isdir(out):
        return out
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [f"{out}/classes.jar"] + glob.glob(f"{out}/libs/*.jar"):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(CLASSES, [n for n in z.namelist() if not n.startswith("META-INF/")])
    if os.path.isdir(f"{out}/res"):
        fix_resources(f"{out}/res")
    return out


def fix_resources(res):
    """Rewrites the library resource forms that aapt1 rejects."""
    for folder in os.listdir(res):
        version = re.search(r"-v(\d+)$", folder)
        if version and int(version.group(1)) > 29:
            shutil.rmtree(os.path.join(res, folder))
            continue
        for xml in glob.glob(os.path.join(res, folder, "*.xml")):
            text = original = open(xml, encoding="utf-8").read()
            if folder.startswith("values"):
                text = re.sub(r"<id\s+name=(\"[^\"]*\")\s*/>", r'<item type="id" name=\1/>', text)
                text = re.sub(r"<id\s+name=(\"[^\"]*\")\s*>\s*</id>", r'<item type="id" name=\1/>', text)
                text = re.sub(r"<attr\b[^>]*name=\"android:[^>]*>",
                              lambda tag: re.sub(r"\s+format=\"[^\"]*\"", "", tag.group(0)), text)
                text = re.sub(r"<dimen\s+name=(\"[^\"]*\")>([^<]*%)</dimen>",
                              r'<item type="dimen" name=\1 format="fraction">\2</item>', text)
            else:
                text = text.replace('"@id/', '"@+id/')
            if text != original:
                open(xml, "w", encoding="utf-8").write(text)


def library_package(folder):
    manifest = open(f"{folder}/AndroidManifest.xml", encoding="utf-8").read()
    return re.search(r'package="([^"]+)"', manifest).group(1)


def aapt(res_dirs, packages, gen):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-I", FRAMEWORK,
           "-J", gen, "--custom-package", PKG, "--extra-packages", ":".join(packages), "-F", APK, "-A", ASSETS]
    for res in res_dirs:
        cmd += ["-S", res]
    subprocess.run(cmd, check=True)


def public_xml(first_r):
    """Pins cardview's resources to the ids of its kept R, and every other type to a free type id."""
    pins = {}
    for kind, body in re.findall(r"static final class (\w+) \{(.*?)\n  \}", open(CARDVIEW_R).read(), re.S):
        if kind != "styleable":
            for name, value in re.findall(r"int (\w+) = (0x[0-9a-f]+);", body):
                pins[(kind, name.replace("_", ".") if kind == "style" else name)] = int(value, 16)
    pinned_types = {kind for kind, _ in pins}
    free = iter(FREE_TYPE_IDS)
    for kind, body in re.findall(r"public static final class (\w+) \{(.*?)\n    \}", open(first_r).read(), re.S):
        names = re.findall(r"public static final int (\w+)=", body)
        if kind != "styleable" and kind not in pinned_types and names:
            plain = [n for n in names if "_" not in n] or names
            pins[(kind, plain[0])] = 0x7f000000 | next(free) << 16
    lines = [f'    <public type="{k}" name="{n}" id="0x{i:08x}"/>' for (k, n), i in sorted(pins.items())]
    return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + "\n".join(lines) + "\n</resources>\n"


def main():
    os.makedirs(CLASSES, exist_ok=True)
    libraries = [unpack(aar) for aar in sorted(glob.glob(f"{AARS}/*.aar"))]
    with_res = [lib for lib in libraries if os.path.isdir(f"{lib}/res")]
    packages = sorted({library_package(lib) for lib in libraries
                       if os.path.exists(f"{lib}/R.txt") and os.path.getsize(f"{lib}/R.txt") > 0}
                      - {"androidx.cardview", PKG})
    overlays = [f"{lib}/res" for lib in with_res]

    # First pass: learn which resource types there are.
    first = f"{TARGET}/aapt-first"
    aapt([RES] + overlays, packages, first)
    base = f"{TARGET}/res-base"
    shutil.rmtree(base, ignore_errors=True)
    shutil.copytree(RES, base)
    os.makedirs(f"{base}/values", exist_ok=True)
    with open(f"{base}/values/public.xml", "w") as out:
        out.write(public_xml(f"{first}/{PKG.replace('.', '/')}/R.java"))

    # Second pass: the R classes and the resources apk that the app runs with.
    aapt([base] + overlays, packages, GEN)
    config = f"{CLASSES}/com/android/tools"
    os.makedirs(config, exist_ok=True)
    with open(f"{config}/test_config.properties", "w") as out:
        out.write(f"android_merged_manifest={MANIFEST}\nandroid_resource_apk={APK}\nandroid_custom_package={PKG}\n")


if __name__ == "__main__":
    main()
